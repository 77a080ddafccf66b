/*
 * Forwards a support-line file notification to the listener's onSupportLineMessageNotify with the
 * upload's support-line ID; unlike clientFileNotifyMessage, it passes no user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

suspend fun XmppNotificationSupportLineListener.supportLineFileNotifyMessage(
    message: MessageEntity,
    fileUploadNew: FileUploadNew,
) {
    onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = fileUploadNew.supportLineID
    )
}
