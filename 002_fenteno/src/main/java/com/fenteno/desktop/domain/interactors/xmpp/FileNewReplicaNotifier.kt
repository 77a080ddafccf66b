/*
 * Binds a new-file payload to its conference file message so the pair can be delivered as a
 * conference replica message to whichever listener it is invoked with.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

class FileNewReplicaNotifier(
    private val message: ConferenceFileMessageEntity,
    private val conferenceFileNew: ConferenceFileNew
    ) :
    suspend (XmppConferenceMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppConferenceMessageEventListener) {
        listener.onReceivedConferenceReplicaMessage(message, conferenceFileNew.conferenceID)
    }
}
