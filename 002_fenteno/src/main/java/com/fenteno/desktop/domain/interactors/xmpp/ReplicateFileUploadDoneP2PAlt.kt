package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Same call and mapping as replicateFileUploadDoneP2P: authorID goes in as fromAgentId, userID
 * as toAgentId.
 */
suspend fun XmppP2PMessageEventListener.replicateFileUploadDoneP2PAlt(
    message: P2PFileMessageEntity,
    fileUploadDone: FileUploadDone
) {
    onReceivedP2PReplicaMessage(
        message,
        fromAgentId = fileUploadDone.authorID,
        toAgentId = fileUploadDone.userID
    )
}
