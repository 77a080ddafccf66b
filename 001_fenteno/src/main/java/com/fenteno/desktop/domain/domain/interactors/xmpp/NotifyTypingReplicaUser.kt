/*
 * Reports an agent typing to a user by calling onGetTypingEvent, with the message's user ID as the
 * conference ID and the agent's ID and full name.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

suspend fun XmppTypingListeners.notifyTypingReplicaUser(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    val agentID = replicaTyping.agentID
    val userID = replicaTyping.userID
    // Name and surname are joined by one space, so "Ann" and "Lee" give "Ann Lee".
    val agentName = "${agent.name} ${agent.surname}"

    onGetTypingEvent(
        conferenceId = userID,
        userId = agentID,
        userName = agentName
    )
}
