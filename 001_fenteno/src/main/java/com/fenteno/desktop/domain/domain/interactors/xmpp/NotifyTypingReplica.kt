package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Agent-only variant: no user, support line or agent name is passed.
 */
suspend fun XmppTypingListeners.notifyTypingReplica(replicaTyping: ReplicaTyping) {
    val agentID = replicaTyping.agentID
    // Passed as the first parameter; all other parameters keep their defaults
    onGetTypingEvent(agentID)
}
