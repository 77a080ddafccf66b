/*
 * Reports a received peer-to-peer file replica to the listener, with the same body as
 * p2pFileReplicaMessage.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.p2pFileReplicaMessage2(
    message: P2PFileMessageEntity,
    fileUploadNew: FileUploadNew,
    recipientID: String
) {
    // fromAgentId is the upload's authorID; toAgentId is the recipientID the caller passes, so the
    // caller decides who is treated as recipient.
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = fileUploadNew.authorID,
        toAgentId = recipientID
    )
}
