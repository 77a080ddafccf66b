package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.notifyReplicaMessageB(
    message: MessageEntity,
    callStartWithNss: CallStartWithNss,
) {
    // Same mapping as notifyReplicaMessageA: userID becomes customerID, and supportLineID passes
    // through as-is.
    onReceivedSupportLineReplicaMessage(
        message = message,
        supportLineID = callStartWithNss.supportLineID,
        customerID = callStartWithNss.userID
    )
}
