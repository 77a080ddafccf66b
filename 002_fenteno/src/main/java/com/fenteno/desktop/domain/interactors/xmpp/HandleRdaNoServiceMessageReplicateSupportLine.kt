package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class HandleRdaNoServiceMessageReplicateSupportLine(private val message: MessageEntity, private val rdaNoService: RdaNoService) {
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Mirrors HandleRdaNoFilesMessageReplicateSupportLine for the no-service payload: supportLineID first, then
        // to, in this listener's order.
        listener.onReceivedSupportLineReplicaMessage(message, rdaNoService.supportLineID, rdaNoService.to)
    }
}
