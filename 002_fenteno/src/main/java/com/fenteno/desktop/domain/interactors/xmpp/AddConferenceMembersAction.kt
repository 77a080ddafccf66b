/*
 * Holds a conference member addition as a suspend function that can be applied to any
 * manage-members listener later.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

internal class AddConferenceMembersAction (
    private val conferenceAddMembers: ConferenceAddMembers
) : suspend (XmppConferenceManageMembersEventListener) -> Unit {
    override suspend fun invoke(listener: XmppConferenceManageMembersEventListener) {
        // The conference ID and member list are passed on as they are; nothing is filtered or
        // checked here.
        listener.addConferenceMembers(
            conferenceAddMembers.conferenceID,
            conferenceAddMembers.members
        )
    }
}
