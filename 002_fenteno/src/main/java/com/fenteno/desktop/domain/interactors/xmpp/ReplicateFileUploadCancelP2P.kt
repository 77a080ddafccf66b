package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * A cancelled upload is handed on as a received replica, not a removal; its author becomes
 * fromAgentId.
 */
suspend fun XmppP2PMessageEventListener.replicateFileUploadCancelP2P(
    message: P2PFileMessageEntity,
    fileUploadCancel: FileUploadCancel
) {
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = fileUploadCancel.authorID,
        toAgentId = fileUploadCancel.userID
    )
}
