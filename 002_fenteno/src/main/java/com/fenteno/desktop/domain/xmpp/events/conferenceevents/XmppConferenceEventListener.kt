/*
 * Suspend callbacks for a conference being created or closed, each receiving only the conference
 * identifier.
 */
package com.fenteno.desktop.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferenceEventListener : XmppEventListener {
    suspend fun onConferenceCreate(conferenceID: String)
    suspend fun onConferenceClose(conferenceID: String)
}
