/*
 * Sends a deleted support-line file upload down the listener's replica remove path, unlike a
 * cancel, which is passed on as a received replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateFileUploadDeletedSupportLine(
    message: SupportLineFileMessageEntity,
    fileUploadDeleted: FileUploadDeleted
) {
    // supportLineID and userID both come from the deletion event, not from the message entity.
    onReplicaSupportLineRemoveMessage(
        messageEntity = message,
        supportLineID = fileUploadDeleted.supportLineID,
        userID = fileUploadDeleted.userID
    )
}
