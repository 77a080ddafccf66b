/*
 * Reports a support-line file replica to the listener, keyed by the upload's support-line ID, and
 * passes the message through unchanged.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.supportLineFileReplicaMessage(
    message: MessageEntity,
    fileUploadNew: FileUploadNew,
) {
    // The userID argument receives the upload's authorID, so the file's author is reported, unlike
    // supportLineFileReplicaByUserMessage, which passes the upload's userID.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = fileUploadNew.supportLineID,
        userID = fileUploadNew.authorID
    )
}
