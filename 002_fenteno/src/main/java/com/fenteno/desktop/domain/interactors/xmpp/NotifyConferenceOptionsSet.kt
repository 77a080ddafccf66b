/*
 * Reports a conference options change to the manage-event listener by comparing the incoming
 * options with the stored conference entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener

/**
 * For example, stored false and incoming true give true, while equal values give false.
 */
internal suspend fun XmppConferenceManageEventListener.notifyConferenceOptionsSet(
    conferenceSetOptions: ConferenceSetOptions,
    conference: ConferenceEntity
) = onSetOptions(
    conferenceSetOptions.conferenceID,
    // true when the full-history visibility differs from the stored conference
    conference.allowViewFullHistory != conferenceSetOptions.allowViewFullHistory
)
