package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener

class XmppInteractorHandleFileUploadDoneMessageNotifySupportLine(private val message: MessageEntity,
                                                 private val fileUploadDone: FileUploadDone) {
    suspend operator fun invoke(
        listener: XmppNotificationSupportLineListener
    ) {
        val entity = message
        val supportLineID = fileUploadDone.supportLineID
        // Only supportLineID goes with the entity. userID on FileUploadDone is ignored here,
        // unlike the client notification, which also sends it.
        listener.onSupportLineMessageNotify(entity, supportLineID)
    }

}
