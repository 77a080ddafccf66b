package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyCallRejectedSupportLineThird(
    message: MessageEntity, callRejected: CallRejected) {
    // Passes the rejection's support line ID first and its user ID second.
    onReceivedSupportLineReplicaMessage(
        message, callRejected.supportLineID, callRejected.userID)
}
