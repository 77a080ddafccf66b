/*
 * Forwards a typing event keyed by support line id to the listeners, with the typing agent's id
 * and display name.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

/**
 * The display name joins name and surname with one space, so Ann and Lee give "Ann Lee".
 */
internal suspend fun XmppTypingListeners.notifyReplicaTypingBySupportLine(
    replicaTyping: ReplicaTyping,
    agent: AgentShortEntity
) {
    // The first two parameters keep their default values
    onGetTypingEvent(
        lineId = replicaTyping.supportLineID,
        userId = replicaTyping.agentID,
        userName = agent.name + " " + agent.surname
    )
}
