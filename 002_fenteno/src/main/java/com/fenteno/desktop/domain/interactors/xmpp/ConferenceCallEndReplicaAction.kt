/*
 * Returns a suspend lambda that passes a call-end message to a conference-message listener as a
 * received replica for the event's conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

fun conferenceCallEndReplicaAction(
    message: MessageEntity,
    callEnd: ConferenceCallEnd
) : suspend XmppConferenceMessageEventListener.() -> Unit = {
    this.onReceivedConferenceReplicaMessage(
        messageEntity = message,
        conferenceId = callEnd.conferenceId
    )
}
