/*
 * Hands a support-line file message whose upload expired to the support-line listener as a
 * replica, using the support-line ID and user ID taken from the FileUploadExpire.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadExpire
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateSupportLineFileUploadExpire(message: SupportLineFileMessageEntity, fileUploadExpire: FileUploadExpire) {
    onReceivedSupportLineReplicaMessage(message, fileUploadExpire.supportLineID, fileUploadExpire.userID)
}
