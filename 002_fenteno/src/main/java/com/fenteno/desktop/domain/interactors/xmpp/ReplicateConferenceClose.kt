/*
 * Feeds a message and the closed conference's identifier into the listener's replica handler;
 * unlike the close notifier, it also passes the message entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferenceClose(
    message: MessageEntity,
    conferenceClose: ConferenceClose
) {
    onReceivedConferenceReplicaMessage(message, conferenceClose.conferenceID)
}
