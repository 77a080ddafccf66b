/*
 * Reports a conference admin handover to a permission-change listener. It pairs the payload's
 * conference and new admin IDs with an old admin ID supplied separately at construction.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener

class ConferencePermissionAdminChange(
    private val conferencePermission: ConferencePermission,
    private val oldAdminID: String
) {
    suspend fun invoke(listener: XmppConferencePermissionChangeEventListener) {
        // The multi-admin flag is always null here, while ConferencePermissionChange forwards a
        // value from its caller.
        listener.onPermissionChange(
            conferencePermission.conferenceID,
            oldAdminID,
            conferencePermission.newAdminID,
            null
        )
    }
}
