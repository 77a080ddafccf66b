package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class HandleRdaNoFilesMessageNotifySupportLine(private val message: MessageEntity, private val rdaNoFiles: RdaNoFiles) {
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) {
        // Only supportLineID is forwarded. The notification listener gets no to, unlike the
        // replica handler for this payload.
        listener.onSupportLineMessageNotify(message, rdaNoFiles.supportLineID)
    }
}
