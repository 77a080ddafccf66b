/*
 * Hands a canceled call to the P2P listener as a received replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.onCallCanceledP2PReplica(message: MessageEntity, callCanceled: CallCanceled, authorId: String) {
    // The sender comes from the cancel's from field, while the author ID is whatever the caller
    // passes in.
    onReceivedP2PReplicaMessage(message, callCanceled.from, authorId)
}
