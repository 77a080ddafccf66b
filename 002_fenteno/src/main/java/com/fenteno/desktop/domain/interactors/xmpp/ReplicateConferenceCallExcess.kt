/*
 * Passes a message and the conference ID from a call-excess payload to the listener's replica
 * handler; nothing else in the payload is read.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferenceCallExcess(
    message: MessageEntity,
    callExcess: ConferenceCallExcess
) {
    onReceivedConferenceReplicaMessage(message, callExcess.conferenceId)
}
