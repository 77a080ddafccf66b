/*
 * Reports a received P2P replica to the P2P event listener, naming the peer by the payload's
 * sender `from` and the author by the caller-supplied authorId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

suspend fun XmppP2PMessageEventListener.notifyReplicaP2PNoFiles(
    message: MessageEntity,
    rdaNoFiles: RdaNoFiles,
    authorId: String
) {
    onReceivedP2PReplicaMessage(message, rdaNoFiles.from, authorId)
}
