/*
 * Delivers a conference replica message to a conference message listener when invoked, along with
 * the conference ID taken from conferenceAddMembers.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal class ConferenceReplicaMessageAction (
    private val message: MessageEntity,
    private val conferenceAddMembers: ConferenceAddMembers
) : suspend (XmppConferenceMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        // Member data is ignored here, and only conferenceID reaches the listener together with
        // the message.
        listener.onReceivedConferenceReplicaMessage(message, conferenceAddMembers.conferenceID)
    }
}
