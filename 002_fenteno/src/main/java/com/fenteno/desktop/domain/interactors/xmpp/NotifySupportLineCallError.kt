/*
 * Relays a call-error message to the support-line listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * supportLineID and userID are read from the CallError event, which mirrors the CallEnd variants,
 * while the message entity is forwarded unchanged.
 */
suspend fun XmppSupportLineMessageEventListener.notifySupportLineCallError(callError: CallError, message: MessageEntity) =
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callError.supportLineID,
        userID = callError.userID,
    )
