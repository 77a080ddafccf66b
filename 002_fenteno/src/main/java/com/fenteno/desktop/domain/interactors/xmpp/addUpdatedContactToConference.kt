/*
 * Forwards a business-contact update to the conference listener so that the update's agent is
 * added to the given conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactUpdate
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

suspend fun addUpdatedContactToConference(
    conferenceID: String,
    businessContactUpdate: BusinessContactUpdate,
    events: XmppConferenceManageMembersEventListener
) {
    // Only agentID is sent, inside a one-element list.
    events.addConferenceMembers(conferenceID, arrayListOf(businessContactUpdate.agentID))
}
