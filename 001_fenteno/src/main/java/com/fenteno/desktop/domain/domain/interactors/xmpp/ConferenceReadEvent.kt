/*
 * Turns a conference read receipt into a read event for a listener, passing on the payload's
 * conference and receiver IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent

class ConferenceReadEvent(
    private val conferenceRead: ConferenceRead
) {
    suspend fun invoke(listener: XmppConferenceMessageReadEvent){
        // The message list is always empty here, so the listener learns who read which conference
        // but gets no message IDs.
        listener.onReadConferenceMessage(
            emptyList(),
            conferenceRead.conferenceId,
            conferenceRead.receiverId
        )
    }
}
