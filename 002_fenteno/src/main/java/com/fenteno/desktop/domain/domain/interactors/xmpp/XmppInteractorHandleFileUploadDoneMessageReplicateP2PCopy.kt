package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

class XmppInteractorHandleFileUploadDoneMessageReplicateP2PCopy(
    private val message: P2PFileMessageEntity,
    private val fileUploadDone: FileUploadDone,
    ) {

    suspend operator fun invoke(
        listener: XmppP2PMessageEventListener
    ) {
        val entity = message
        val authorId = fileUploadDone.authorId
        val userID = fileUploadDone.userID
        // Same forwarding as XmppInteractorHandleFileUploadDoneMessageReplicateP2P: the entity, then
        // authorId, then userID, passed through unchecked and unchanged.
        listener.onReceivedP2PReplicaMessage(entity, authorId, userID)
    }

}
