/*
 * Relays a call-end message to the support-line listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * The support line and user IDs are both read from callEnd, so the listener gets the identifiers
 * the event carried rather than values chosen by the caller.
 */
suspend fun XmppSupportLineMessageEventListener.notifySupportLineCallEnd(callEnd: CallEnd, message: MessageEntity) =
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callEnd.supportLineID,
        userID = callEnd.userID,
    )
