/*
 * Reports a conference read event that names no specific messages.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent

suspend fun XmppConferenceMessageReadEvent.notifyConferenceRead(
    read: ConferenceRead
){
    // An empty id list is passed, so listeners get only the conference and reader ids.
    onReadConferenceMessage(listOf(), read.conferenceId, read.receiverId)
}
