/*
 * Adapts a conference invite into a suspend function that tells a conference event listener the
 * conference with the invite's ID was created.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener

class InviteCreateNotifier(
    private val conferenceInvite: ConferenceInvite
) :
    suspend (XmppConferenceEventListener) -> Unit {
    override suspend fun invoke(listener: XmppConferenceEventListener) {
        // No message entity is passed here.
        listener.onConferenceCreate(conferenceInvite.conferenceID)
    }
}
