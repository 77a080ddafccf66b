/*
 * A single suspend callback for a conference admin change, passing both the previous and the new
 * admin identifiers.
 */
package com.fenteno.desktop.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferencePermissionChangeEventListener : XmppEventListener {
    suspend fun onPermissionChange(conferenceID:String, oldAdminId: String, newAdminId: String)
}
