package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener

class XmppInteractorHandleFileUploadDoneMessageNotifyClient(private val message: MessageEntity,
                                                  private val fileUploadDone: FileUploadDone) {

    suspend operator fun invoke(
        listener: XmppNotificationClientListener
    ) {
        val entity = message
        val userID = fileUploadDone.userID
        val supportLineID = fileUploadDone.supportLineID
        // Here userID goes before supportLineID, the reverse of the support-line event handler.
        // Swapping the arguments would put each id in the other's slot.
        listener.onClientMessageNotify(entity, userID, supportLineID)
    }

}
