/*
 * Suspending callback for a conference admin change from old to new admin; multiAdmins may be
 * null.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferencePermissionChangeEventListener : XmppEventListener{
    suspend fun onPermissionChange(conferenceID: String, oldAdminID: String, newAdminID: String, multiAdmins: Boolean?)
}
