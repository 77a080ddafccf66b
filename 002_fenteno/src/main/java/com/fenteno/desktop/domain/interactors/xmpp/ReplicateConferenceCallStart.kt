/*
 * Routes a message, with the conference ID taken from a call-start payload, into the replica
 * handler shared by the other conference forwarders; the payload's other content is ignored.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallStart
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferenceCallStart(
    message: MessageEntity,
    callStart: ConferenceCallStart
) {
    onReceivedConferenceReplicaMessage(message, callStart.conferenceId)
}
