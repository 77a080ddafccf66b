/*
 * Turns a typing message into a typing event keyed by its support line, with the message's agent
 * ID as the user and the given agent's full name.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Interactor to notify about support line typing events.
 */
suspend fun XmppTypingListeners.notifyTypingSupportLine(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    // Here agentID fills userId rather than contactId as in notifyTypingAgent; userName joins name
    // and surname with one space.
    this.onGetTypingEvent(
        lineId = replicaTyping.supportLineID,
        userId = replicaTyping.agentID,
        userName = "${agent.name} ${agent.surname}"
    )
}
