/*
 * Passes an incoming CallStartWithoutNss message to the P2P listener's replica handler. It adds no
 * logic of its own and suspends for as long as that handler does.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * callStartWithoutNss.from and callStartWithoutNss.to are passed as the sender and the recipient.
 */
suspend fun XmppP2PMessageEventListener.ingoingCallWithoutP2PReplica(message: MessageEntity, callStartWithoutNss: CallStartWithoutNss) {
    // The message entity is forwarded unchanged, and only the two address fields are read from
    // callStartWithoutNss.
    onReceivedP2PReplicaMessage(
        message,
        callStartWithoutNss.from,
        callStartWithoutNss.to
    )
}
