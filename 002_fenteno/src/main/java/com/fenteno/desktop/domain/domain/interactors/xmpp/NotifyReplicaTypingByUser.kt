/*
 * Forwards a typing event keyed by conference, using the message's user id as the conference id.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Both the agent's id and a display name built from name, a space and surname go along.
 */
internal suspend fun XmppTypingListeners.notifyReplicaTypingByUser(
    replicaTyping: ReplicaTyping,
    agent: AgentShortEntity
) {
    // The first and third parameters keep their default values
    onGetTypingEvent(
        conferenceId = replicaTyping.userID,
        userId = replicaTyping.agentID,
        userName = agent.name + " " + agent.surname
    )
}
