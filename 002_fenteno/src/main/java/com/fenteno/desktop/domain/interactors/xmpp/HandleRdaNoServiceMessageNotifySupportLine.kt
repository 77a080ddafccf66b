package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class HandleRdaNoServiceMessageNotifySupportLine(private val message: MessageEntity, private val rdaNoService: RdaNoService) {
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) {
        // Mirrors HandleRdaNoFilesMessageNotifySupportLine: to is dropped, so the notification carries only the
        // message and supportLineID.
        listener.onSupportLineMessageNotify(message, rdaNoService.supportLineID)
    }
}
