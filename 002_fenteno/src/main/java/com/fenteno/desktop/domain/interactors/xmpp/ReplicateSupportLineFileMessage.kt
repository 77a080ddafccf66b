/*
 * Replays a completed file upload into a support line as a replica message, passing the payload's
 * support-line ID first and its user ID second.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.replicateSupportLineFileMessage(message: MessageEntity, fileUploadDone: FileUploadDone) {
    this.onReceivedSupportLineReplicaMessage(message, fileUploadDone.supportLineID, fileUploadDone.userID)
}
