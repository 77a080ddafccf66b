/*
 * Relays a call-end message to the peer-to-peer listener as a replica message, returning whatever
 * that listener call returns.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * The sender comes from callEnd.from, but the recipient is the caller-supplied authorId rather
 * than a field of the CallEnd event.
 */
suspend fun XmppP2PMessageEventListener.notifyP2PCallEndReplica(callEnd: CallEnd, message: MessageEntity, authorId: String) =
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = callEnd.from,
        toAgentId = authorId,
    )
