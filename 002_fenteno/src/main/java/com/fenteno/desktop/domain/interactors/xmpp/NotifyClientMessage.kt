/*
 * Unpacks a server payload into the IDs that the client-notification listener expects, then passes
 * the message entity unchanged to onClientMessageNotify.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad

/**
 * Both the user and the support-line ID come from the same FileUploadDone.
 */
suspend fun XmppNotificationClientListener.notifyClientMessage(message: MessageEntity, fileUploadDone: FileUploadDone) {
    onClientMessageNotify(message,fileUploadDone.userID, fileUploadDone.supportLineID)
}

/**
 * Only the support line comes from RdaBad; the caller supplies the user ID.
 */
private suspend fun XmppNotificationClientListener.notifyClientMessage(
    message: MessageEntity, userId: String, rdaBad: RdaBad
) {
    onClientMessageNotify(message, userId, rdaBad.supportLineID)
}
