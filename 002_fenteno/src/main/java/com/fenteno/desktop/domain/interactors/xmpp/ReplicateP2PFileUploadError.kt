/*
 * Replays a failed P2P file upload to the P2P event listener as a replica message, addressed by
 * the FileUploadError's author ID followed by its user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.replicateP2PFileUploadError(message: P2PFileMessageEntity, fileUploadError: FileUploadError) {
    onReceivedP2PReplicaMessage(message, fileUploadError.authorID, fileUploadError.userID)
}
