/*
 * Relays a replica peer-to-peer message to a P2P message listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun XmppP2PMessageEventListener.notifyReplicaP2PMessage(
    message: MessageEntity, rdaBad: RdaBad, userId: String
) {
    // Only the sender field of the RdaBad is read; none of its other fields reach the listener.
    onReceivedP2PReplicaMessage(message, rdaBad.from, userId)
}
