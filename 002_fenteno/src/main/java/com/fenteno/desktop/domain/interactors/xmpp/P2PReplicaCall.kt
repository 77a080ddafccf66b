package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend inline fun XmppP2PMessageEventListener.p2PReplicaCall(
    message: MessageEntity,
    callStartWithoutNss: CallStartWithoutNss
) {
    // The sender and the recipient of the call are passed in that order.
    onReceivedP2PReplicaMessage(
        message,
        callStartWithoutNss.from,
        callStartWithoutNss.to
    )
}
