/*
 * Relays a call-error message to the peer-to-peer listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

/**
 * Both ends come from the CallError event: from becomes fromAgentId and to becomes toAgentId, and
 * the message entity is forwarded unchanged.
 */
suspend fun XmppP2PMessageEventListener.notifyP2PCallError(callError: CallError, message: MessageEntity) =
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = callError.from,
        toAgentId = callError.to,
    )
