/*
 * Forwards a client file-upload notification to the listener's onClientMessageNotify, passing the
 * message unchanged and taking the user and support-line IDs from the upload record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.clientFileNotifyMessage(
    message: MessageEntity,
    fileUploadNew: FileUploadNew,
) {
    onClientMessageNotify(
        messageEntity = message,
        userId = fileUploadNew.userID,
        supportLineId = fileUploadNew.supportLineID,
    )
}
