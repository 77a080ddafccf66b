/*
 * Replays an expired P2P file upload to the P2P event listener as a replica message, passing the
 * FileUploadExpire's author ID before its user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadExpire
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.replicateP2PFileUploadExpire(message: P2PFileMessageEntity, fileUploadExpire: FileUploadExpire) {
    this.onReceivedP2PReplicaMessage(message, fileUploadExpire.authorID, fileUploadExpire.userID)
}
