/*
 * Reports an agent typing in a support line by calling onGetTypingEvent, with the message's
 * support line ID as lineId and the agent's ID and full name as the user.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

suspend fun XmppTypingListeners.notifyTypingSupportLine(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    val supportLineID = replicaTyping.supportLineID
    val agentID = replicaTyping.agentID
    val agentName = "${agent.name} ${agent.surname}"

    onGetTypingEvent(
        lineId = supportLineID,
        userId = agentID,
        userName = agentName
    )
}
