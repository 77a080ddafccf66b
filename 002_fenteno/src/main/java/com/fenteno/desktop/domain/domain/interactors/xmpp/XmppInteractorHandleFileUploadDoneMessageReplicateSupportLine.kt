package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class XmppInteractorHandleFileUploadDoneMessageReplicateSupportLine(private val message: MessageEntity,
                                                  private val fileUploadDone: FileUploadDone) {

    suspend operator fun invoke(
        listener: XmppSupportLineMessageEventListener
    ) {
        val entity = message
        val supportLineID = fileUploadDone.supportLineID
        val userID = fileUploadDone.userID
        // supportLineID goes before userID. The caller pairs the entity with its FileUploadDone,
        // and nothing here checks that they belong together.
        listener.onReceivedSupportLineReplicaMessage(entity, supportLineID, userID)
    }

}
