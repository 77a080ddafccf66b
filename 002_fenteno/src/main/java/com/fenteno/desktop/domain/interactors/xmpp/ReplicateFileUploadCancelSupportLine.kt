/*
 * Hands a cancelled support-line file upload to the support-line listener as a received replica
 * message, not as a removal, so the entry is kept and updated.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateFileUploadCancelSupportLine(
    message: SupportLineFileMessageEntity,
    fileUploadCancel: FileUploadCancel
) {
    // The routing IDs are taken from the cancel event, not from the message entity.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = fileUploadCancel.supportLineID,
        userID = fileUploadCancel.userID
    )
}
