/*
 * Passes a received permission change on to the permission-change listener for one conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener

suspend fun XmppConferencePermissionChangeEventListener.changeConferencePermission(
    permission: ConferencePermission,
    oldAdminId: String
){
    // The old admin id comes from the caller, not from the permission message; the conference id
    // and new admin id come from the message.
    onPermissionChange(permission.conferenceID, oldAdminId, permission.newAdminID)
}
