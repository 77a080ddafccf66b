package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Deletion goes through the remove path, unlike cancel; the deletion's authorID is passed as
 * fromAgentId.
 */
suspend fun XmppP2PMessageEventListener.replicateFileUploadDeletedP2P(
    message: P2PFileMessageEntity,
    fileUploadDeleted: FileUploadDeleted
) {
    onReplicaP2PRemoveMessage(
        messageEntity = message,
        fromAgentId = fileUploadDeleted.authorID,
        toAgentId = fileUploadDeleted.userID
    )
}
