/*
 * Applies a member-removal message by handing its conference id and member list to the
 * member-management listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener

suspend fun XmppConferenceManageMembersEventListener.removeConferenceMembersFromMessage(
    conferenceRemoveMembers: ConferenceRemoveMembers
){
    // Members are passed exactly as given, with no filtering or deduplication here.
    removeConferenceMember(conferenceRemoveMembers.conferenceID, conferenceRemoveMembers.members)
}
