/*
 * Suspending callbacks for a conference being created or closed, each given only the conference
 * ID.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferenceEventListener : XmppEventListener {
    suspend fun onConferenceCreate(conferenceID: String)
    suspend fun onConferenceClose(conferenceID: String)
}
