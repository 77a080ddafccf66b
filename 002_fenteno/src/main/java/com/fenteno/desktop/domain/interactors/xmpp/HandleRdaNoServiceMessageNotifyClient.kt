package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class HandleRdaNoServiceMessageNotifyClient(private val message: MessageEntity, private val rdaNoService: RdaNoService) {
    suspend operator fun invoke(listener: XmppNotificationClientListener) {
        // to comes before supportLineID here, the reverse of the order used by the support-line
        // replica handlers.
        listener.onClientMessageNotify(message, rdaNoService.to, rdaNoService.supportLineID)
    }
}
