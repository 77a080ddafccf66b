/*
 * Turns a typing message into a typing event for a contact, tagged with the message's user ID and
 * the given agent's full name.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Interactor to notify about agent typing events.
 */
suspend fun XmppTypingListeners.notifyTypingAgent(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    // The agent ID fills contactId; userName joins name and surname with one space, so "A" and "B"
    // give "A B".
    this.onGetTypingEvent(
        contactId = replicaTyping.agentID,
        userId = replicaTyping.userID,
        userName = "${agent.name} ${agent.surname}"
    )
}
