/*
 * Forwards an agent update to the listener, along with a flag saying whether the updated agent is
 * the signed-in user.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener

internal suspend fun XmppUpdateAgentListener.notifyAgentUpdate(
    agentUpdate: AgentUpdate,
    currentUser: CurrentUserEntity,
) {
    // The flag is true only when the IDs are equal; for example, agentID 7 with current user id 7
    // gives true.
    updateAgent(agentUpdate.agentID, agentUpdate.agentID == currentUser.id)
}
