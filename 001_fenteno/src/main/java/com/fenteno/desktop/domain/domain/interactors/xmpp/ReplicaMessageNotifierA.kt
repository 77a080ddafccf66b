package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.notifyReplicaMessageA(
    message: MessageEntity,
    callStartWithNss: CallStartWithNss,
) {
    // The call start's userID is passed as userID; named arguments keep it from being swapped with
    // supportLineID.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callStartWithNss.supportLineID,
        userID = callStartWithNss.userID,
    )
}
