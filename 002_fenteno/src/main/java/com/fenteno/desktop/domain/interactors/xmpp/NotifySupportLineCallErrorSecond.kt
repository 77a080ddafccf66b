/*
 * Hands a call-error message to the support-line listener as a replica, with the same mapping as
 * notifySupportLineCallError.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Both IDs come from callError, and the expression body returns whatever
 * onReceivedSupportLineReplicaMessage returns to this function's caller.
 */
suspend fun XmppSupportLineMessageEventListener.notifySupportLineCallErrorSecond(callError: CallError, message: MessageEntity) =
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callError.supportLineID,
        userID = callError.userID,
    )
