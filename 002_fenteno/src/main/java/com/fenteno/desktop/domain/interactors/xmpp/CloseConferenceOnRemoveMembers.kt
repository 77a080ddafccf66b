/*
 * Closes a conference when a member-removal message arrives for it.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener

suspend fun XmppConferenceEventListener.closeConferenceOnRemoveMembers(
    conferenceRemoveMembers: ConferenceRemoveMembers
){
    // Only the conference id is used; the removed member list is not read here.
    onConferenceClose(conferenceRemoveMembers.conferenceID)
}
