/*
 * Drops the exiting agent from the conference's members through the members listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

internal suspend fun XmppConferenceManageMembersEventListener.removeExitingMember(
    conferenceExit: ConferenceExit
) {
    // The single agent is wrapped in a one-element list because the removal call takes a list of
    // members.
    removeConferenceMember(
        conferenceExit.conferenceID,
        arrayListOf(conferenceExit.agentID),
    )
}
