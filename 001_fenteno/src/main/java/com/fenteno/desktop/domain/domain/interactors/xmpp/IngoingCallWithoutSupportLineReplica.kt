/*
 * Passes a CallStartWithoutNss message to the support-line listener as a replica, addressed by its
 * support line and user IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.ingoingCallWithoutSupportLineReplica(message: MessageEntity, callStartWithoutNss: CallStartWithoutNss) {
    // The support line ID goes first and the user ID second, and the WithUser variant keeps this
    // order.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithoutNss.supportLineID,
        callStartWithoutNss.userID
    )
}
