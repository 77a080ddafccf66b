package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.domain.xmpp.events.typing.XmppTypingListeners

/**
 * Interactor to notify about general typing events.
 */
suspend fun XmppTypingListeners.notifyTyping(
    replicaTyping: ReplicaTyping
) {
    // Only the first parameter is given; all others keep their defaults
    this.onGetTypingEvent(
        replicaTyping.agentID
    )
}
