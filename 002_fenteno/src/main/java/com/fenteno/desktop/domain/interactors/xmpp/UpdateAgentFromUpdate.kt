/*
 * Tells the agent listener which agent changed and whether that agent is the current user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener

internal suspend fun updateAgentFromUpdate(
    listener: XmppUpdateAgentListener,
    agentUpdate: AgentUpdate,
    currentUser: CurrentUserEntity,
) {
    val agentID = agentUpdate.agentID
    // True only when the update's agent ID equals the current user's id; updates about any other
    // agent pass false.
    val isCurrentUser = agentUpdate.agentID == currentUser.id
    listener.updateAgent(agentID, isCurrentUser)
}
