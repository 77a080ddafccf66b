/*
 * Reports a received peer-to-peer file replica to the listener and passes the message entity
 * through unchanged.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.p2pFileReplicaMessage(
    message: P2PFileMessageEntity,
    fileUploadNew: FileUploadNew,
    recipientID: String
) {
    // The sender is the upload's authorID, while the recipient is the caller-supplied recipientID
    // rather than a value read from the upload.
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = fileUploadNew.authorID,
        toAgentId = recipientID
    )
}
