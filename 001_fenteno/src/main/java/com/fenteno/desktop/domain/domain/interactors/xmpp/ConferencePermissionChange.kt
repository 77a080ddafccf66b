/*
 * Reports a conference permission change to a permission-change listener. It forwards the
 * payload's conference and new admin IDs with an optional multi-admin flag.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener

class ConferencePermissionChange(
    private val conferencePermission: ConferencePermission,
    private val isMultiAdmins: Boolean?
) {
    suspend fun invoke(listener: XmppConferencePermissionChangeEventListener) {
        // This class has no old admin ID, so it sends an empty string in that slot. isMultiAdmins
        // may itself be null.
        listener.onPermissionChange(
            conferencePermission.conferenceID,
            "",
            conferencePermission.newAdminID,
            isMultiAdmins
        )
    }
}
