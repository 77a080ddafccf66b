/*
 * Hands a call-end message to the support-line listener as a replica, with the same field mapping
 * as notifySupportLineCallEnd.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Both IDs are taken from the CallEnd event, not from the message entity, and the expression body
 * returns the listener's result directly.
 */
suspend fun XmppSupportLineMessageEventListener.notifySupportLineCallEndThird(callEnd: CallEnd, message: MessageEntity) =
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callEnd.supportLineID,
        userID = callEnd.userID,
    )
