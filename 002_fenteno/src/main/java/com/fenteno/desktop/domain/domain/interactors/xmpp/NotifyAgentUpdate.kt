/*
 * Forwards an agent update to the listener with the agent id and whether that id equals the
 * current user's id.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener

internal suspend fun XmppUpdateAgentListener.notifyAgentUpdate(
    agentUpdate: AgentUpdate,
    currentUserId: String
) {
    updateAgent(
        agentUpdate.agentID,
        agentUpdate.agentID == currentUserId
    )
}
