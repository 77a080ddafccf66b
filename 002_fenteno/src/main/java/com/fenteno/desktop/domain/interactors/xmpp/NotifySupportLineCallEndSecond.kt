/*
 * Hands a call-end message to the support-line listener as a replica, mapping the same fields as
 * notifySupportLineCallEnd.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * supportLineID and userID come straight from callEnd, the message entity passes through
 * untouched, and the listener call's result becomes this function's result.
 */
suspend fun XmppSupportLineMessageEventListener.notifySupportLineCallEndSecond(callEnd: CallEnd, message: MessageEntity) =
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callEnd.supportLineID,
        userID = callEnd.userID,
    )
