package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * A finished upload is replicated the same way as a cancel; the event's authorID becomes
 * fromAgentId.
 */
suspend fun XmppP2PMessageEventListener.replicateFileUploadDoneP2P(
    message: P2PFileMessageEntity,
    fileUploadDone: FileUploadDone
) {
    onReceivedP2PReplicaMessage(
        message,
        fromAgentId = fileUploadDone.authorID,
        toAgentId = fileUploadDone.userID
    )
}
