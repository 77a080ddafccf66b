/*
 * Forwards a rejected-call message to the P2P listener as a replica, passing the rejection's from
 * value in both id arguments.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.notifyCallRejected(message: MessageEntity, callRejected: CallRejected) {
    onReceivedP2PReplicaMessage(message, callRejected.from, callRejected.from)
}
