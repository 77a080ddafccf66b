/*
 * Turns a file-expire payload and its file message into a suspend call on a conference message
 * listener, delivering the message with the payload's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class FileExpireReplicaNotifier(
    private val message: ConferenceFileMessageEntity,
    private val conferenceFileExpire: ConferenceFileExpire
) :
    suspend (XmppConferenceMessageEventListener) -> Unit {
    /**
     * Each invocation calls the listener exactly once.
     */
    override suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        listener.onReceivedConferenceReplicaMessage(message, conferenceFileExpire.conferenceID)
    }
}
