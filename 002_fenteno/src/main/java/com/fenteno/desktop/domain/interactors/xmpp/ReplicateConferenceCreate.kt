/*
 * Passes a message and the created conference's identifier to the listener's replica handler, like
 * the create notifier but also carrying the message entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCreate
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferenceCreate(
    message: MessageEntity,
    conferenceCreate: ConferenceCreate
) {
    onReceivedConferenceReplicaMessage(message, conferenceCreate.conferenceID)
}
