/*
 * Reports an agent typing to one user on a support line, keyed by the user and line IDs joined
 * together, with the agent's ID and full name.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

suspend fun XmppTypingListeners.notifyTypingSupportLineUser(
    replicaTyping: ReplicaTyping,
    agent: AgentEntity
) {
    // For example, user "u1" on line "7" gives the key "u1-7".
    val userLineID = replicaTyping.userID + "-" + replicaTyping.supportLineID
    val agentID = replicaTyping.agentID
    val agentName = "${agent.name} ${agent.surname}"

    // The combined user/support line key goes in the support line slot
    onGetTypingEvent(
        lineId = userLineID,
        userId = agentID,
        userName = agentName
    )
}
