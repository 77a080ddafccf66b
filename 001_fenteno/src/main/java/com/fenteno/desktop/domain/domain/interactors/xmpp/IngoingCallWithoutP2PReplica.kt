package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * callStartWithoutNss.from is passed as both the second and the third argument, so both name the
 * same sender.
 */
suspend fun XmppP2PMessageEventListener.ingoingCallWithoutP2PReplica(message: MessageEntity, callStartWithoutNss: CallStartWithoutNss) {
    onReceivedP2PReplicaMessage(
        message,
        callStartWithoutNss.from,
        callStartWithoutNss.from
    )
}
