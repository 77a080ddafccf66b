package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifySupportLineReplicaWithoutNss(
    message: MessageEntity,
    rdaNewWithoutNss: RdaNewWithoutNss,
) {
    // Argument order here is supportLineID then `to`, the reverse of the client notification call.
    onReceivedSupportLineReplicaMessage(
        message,
        rdaNewWithoutNss.supportLineID,
        rdaNewWithoutNss.to,
    )
}
