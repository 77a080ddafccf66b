/*
 * Routes a member-removal message to the listener as a conference replica message for its
 * conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

/**
 * Only the conference id is read from the removal payload.
 */
internal suspend fun XmppConferenceMessageEventListener.notifyConferenceRemoveMembers(
    message: MessageEntity,
    conferenceRemoveMembers: ConferenceRemoveMembers
) = onReceivedConferenceReplicaMessage(message, conferenceRemoveMembers.conferenceID)
