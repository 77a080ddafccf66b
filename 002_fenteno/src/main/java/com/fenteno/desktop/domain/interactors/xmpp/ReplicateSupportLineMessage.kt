/*
 * Sends a MessageEntity to onReceivedSupportLineReplicaMessage with the FileUploadDone's
 * support-line ID and user ID, in that order, the same forwarding as the file-message replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateSupportLineMessage(message: MessageEntity, fileUploadDone: FileUploadDone) {
    this.onReceivedSupportLineReplicaMessage(message, fileUploadDone.supportLineID, fileUploadDone.userID)
}
