/*
 * Replicates a canceled message to a P2P event listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun XmppP2PMessageEventListener.handleRdaCanceledMessage(
    message: MessageEntity,
    rdaCanceled: RdaCanceled,
    authorId: String
) {
    // The arguments are positional: the payload's from field goes second, ahead of the caller's
    // authorId.
    onReceivedP2PReplicaMessage(message, rdaCanceled.from, authorId)
}
