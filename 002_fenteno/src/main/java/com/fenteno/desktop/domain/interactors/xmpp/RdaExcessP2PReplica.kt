package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Передаёт слушателю P2P-реплику с отправителем и автором
 */
suspend fun XmppP2PMessageEventListener.onRdaExcessP2PReplica(
    message: MessageEntity,
    rdaExcess: RdaExcess,
    authorId: String
) = onReceivedP2PReplicaMessage(
    message,
    rdaExcess.from,
    authorId
)
