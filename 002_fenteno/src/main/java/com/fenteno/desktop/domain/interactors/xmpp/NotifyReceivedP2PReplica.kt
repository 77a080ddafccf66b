/*
 * Relays a received P2P replica to the listener with its message entity, the replica's author
 * agent ID and the chat ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun notifyReceivedP2PReplica(
    listener: XmppP2PMessageEventListener,
    messageEntity: MessageEntity,
    replicaP2P: ReplicaP2P,
    chatId: String
) {
    listener.onReceivedP2PReplicaMessage(messageEntity, replicaP2P.authorAgentId, chatId)
}
