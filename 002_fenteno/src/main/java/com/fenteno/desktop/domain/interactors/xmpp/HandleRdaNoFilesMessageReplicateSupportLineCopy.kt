package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class HandleRdaNoFilesMessageReplicateSupportLineCopy(private val message: MessageEntity, private val rdaNoFiles: RdaNoFiles) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Same call as HandleRdaNoFilesMessageReplicateSupportLine: supportLineID comes before to, so keep that order
        // if either side changes.
        listener.onReceivedSupportLineReplicaMessage(message, rdaNoFiles.supportLineID, rdaNoFiles.to)
    }
}
