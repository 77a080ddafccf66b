/*
 * Passes a received call-canceled message to the peer-to-peer listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun notifyCallCanceledP2P(
    message: MessageEntity,
    authorId: String,
    callCanceled: CallCanceled,
    events: XmppP2PMessageEventListener
) {
    // The author ID comes from the caller, while the recipient is read from callCanceled.to.
    events.onReceivedP2PReplicaMessage(message, authorId, callCanceled.to)
}
