package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Key is userID, a hyphen, then supportLineID: user "7" and line "3" give "7-3", matching the room
 * names joined elsewhere.
 */
internal suspend fun XmppTypingListeners.notifyReplicaTypingByUserAndSupportLine(
    replicaTyping: ReplicaTyping,
    agent: AgentShortEntity
) {
    // The first two parameters keep their default values
    onGetTypingEvent(
        lineId = replicaTyping.userID + "-" + replicaTyping.supportLineID,
        userId = replicaTyping.agentID,
        userName = agent.name + " " + agent.surname
    )
}
