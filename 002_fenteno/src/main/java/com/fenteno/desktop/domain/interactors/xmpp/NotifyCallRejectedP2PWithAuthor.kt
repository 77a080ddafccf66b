/*
 * Forwards a rejected-call message to the P2P listener as notifyCallRejected does, but takes the
 * third argument from the caller's authorId instead of repeating from.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.notifyCallRejectedP2PWithAuthor(
    message: MessageEntity, callRejected: CallRejected, authorId: String
) {
    onReceivedP2PReplicaMessage(message, callRejected.from, authorId)
}
