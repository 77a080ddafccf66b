/*
 * Hands a received peer-to-peer replica message to the P2P listener.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * The author is taken from the replica, while the chat ID is supplied by the caller.
 */
suspend fun XmppP2PMessageEventListener.notifyP2PReplicaMessage(
    messageEntity: MessageEntity,
    replicaP2P: ReplicaP2P,
    chatId: String
) = onReceivedP2PReplicaMessage(messageEntity, replicaP2P.authorId, chatId)
