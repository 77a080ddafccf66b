/*
 * Packages a message and its file-done payload as a suspend function that reports the message to a
 * given conference message listener as a replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class FileDoneReplicaNotifier(
    private val message: MessageEntity,
    private val conferenceFileDone: ConferenceFileDone
) :
    suspend (XmppConferenceMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        // Only the conference ID is read from the payload.
        listener.onReceivedConferenceReplicaMessage(message, conferenceFileDone.conferenceID)
    }
}
