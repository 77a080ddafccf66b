package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class HandleRdaNoFilesMessageReplicateSupportLine(private val message: MessageEntity, private val rdaNoFiles: RdaNoFiles) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // supportLineID goes before to here, the reverse of the order HandleRdaNoServiceMessageNotifyClient
        // uses for its client notification.
        listener.onReceivedSupportLineReplicaMessage(message, rdaNoFiles.supportLineID, rdaNoFiles.to)
    }
}
