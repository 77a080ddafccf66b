/*
 * Passes a message entity to the support-line notification listener along with the support-line ID
 * from the accompanying payload. Unlike the client helpers, these pass no user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad

suspend fun XmppNotificationSupportLineListener.notifySupportLineMessage(message: MessageEntity, fileUploadDone: FileUploadDone) {
    this.onSupportLineMessageNotify(message,fileUploadDone.supportLineID)
}

/**
 * This RdaBad overload reads only the payload's support-line ID.
 */
private suspend fun XmppNotificationSupportLineListener.notifySupportLineMessage(
    message: MessageEntity, rdaBad: RdaBad
) {
    onSupportLineMessageNotify(message, rdaBad.supportLineID)
}
