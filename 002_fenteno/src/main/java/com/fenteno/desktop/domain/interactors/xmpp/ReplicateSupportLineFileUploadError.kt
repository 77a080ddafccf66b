/*
 * Hands a support-line file message whose upload failed to the support-line listener as a replica,
 * using the support-line ID and user ID taken from the FileUploadError.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateSupportLineFileUploadError(message: SupportLineFileMessageEntity, fileUploadError: FileUploadError) {
    onReceivedSupportLineReplicaMessage(message, fileUploadError.supportLineID, fileUploadError.userID)
}
