/*
 * Builds a typing event for a user inside a support line, keyed by a composite of the user ID and
 * the support line ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Interactor to notify about user typing in support line context.
 */
suspend fun XmppTypingListeners.notifyTypingUserSupportLine(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    // The key joins both IDs with a hyphen, so userID "7" and supportLineID "3" give lineId "7-3";
    // the agent ID and the agent's full name identify who is typing.
    this.onGetTypingEvent(
        lineId = "${replicaTyping.userID}-${replicaTyping.supportLineID}",
        userId = replicaTyping.agentID,
        userName = "${agent.name} ${agent.surname}"
    )
}
