/*
 * Forwards only the closed conference's identifier from a ConferenceClose message to the
 * listener's close handler.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener

suspend fun XmppConferenceEventListener.notifyConferenceClose(
    conferenceClose: ConferenceClose
) {
    onConferenceClose(conferenceClose.conferenceID)
}
