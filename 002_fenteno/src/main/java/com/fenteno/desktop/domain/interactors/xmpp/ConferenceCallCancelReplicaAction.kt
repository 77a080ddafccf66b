/*
 * Returns a suspend lambda that passes a call-cancel message to a conference-message listener as a
 * received replica, keyed by the event's conferenceId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

/**
 * Nothing is dispatched until a caller invokes the lambda.
 */
fun conferenceCallCancelReplicaAction(
    message: MessageEntity,
    callCanceled: ConferenceCallCancel
) : suspend XmppConferenceMessageEventListener.() -> Unit = {
    this.onReceivedConferenceReplicaMessage(
        messageEntity = message,
        conferenceId = callCanceled.conferenceId
    )
}
