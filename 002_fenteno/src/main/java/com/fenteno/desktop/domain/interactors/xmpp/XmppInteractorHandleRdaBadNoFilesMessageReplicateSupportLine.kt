package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.handleRdaBadNoFilesMessage(
    message: MessageEntity,
    rdaBadNoFiles: RdaBadNoFiles
) {
    // The message becomes messageEntity, and supportLineID and dstAgent are bound by name rather
    // than by parameter position.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = rdaBadNoFiles.supportLineID,
        userID = rdaBadNoFiles.dstAgent
    )
}
