package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyCallRejectedSupportLineFourth(
    message: MessageEntity, callRejected: CallRejected) {
    // Argument order is the support line ID, then the user ID, both from callRejected.
    onReceivedSupportLineReplicaMessage(
        message, callRejected.supportLineID, callRejected.userID)
}
