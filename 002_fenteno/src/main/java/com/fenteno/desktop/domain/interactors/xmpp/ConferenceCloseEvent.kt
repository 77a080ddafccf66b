/*
 * Turns a received conference exit into a close event, passing only its conference ID to the
 * listener's onConferenceClose.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener

internal suspend fun XmppConferenceEventListener.closeConferenceOnExit(
    conferenceExit: ConferenceExit
) {
    onConferenceClose(conferenceExit.conferenceID)
}
