/*
 * Forwards only the new conference's identifier from a ConferenceCreate message to the listener's
 * creation handler.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCreate
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener

suspend fun XmppConferenceEventListener.notifyConferenceCreate(
    conferenceCreate: ConferenceCreate
) {
    onConferenceCreate(conferenceCreate.conferenceID)
}
