/*
 * Reports which messages a receiver has read in a conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent

suspend fun XmppConferenceMessageReadEvent.notifyConferenceReadMessages(
    readMessages: List<String>,
    read: ConferenceRead
){
    // This is the same call as notifyConferenceRead, but it passes the caller's list of read
    // message ids instead of an empty list.
    onReadConferenceMessage(readMessages, read.conferenceId, read.receiverId)
}
