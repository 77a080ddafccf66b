/*
 * Returns a suspend lambda that delivers a call-cancelled-by-all-members message to a
 * conference-message listener as a received replica for that conference.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

/**
 * Only conferenceId is read from the cancel event.
 */
fun conferenceCallCancelByAllMembersReplicaAction(
    message: MessageEntity,
    callCancelByMembers : ConferenceCallCancelByAllMembers
) : suspend XmppConferenceMessageEventListener.() -> Unit = {
    this.onReceivedConferenceReplicaMessage(
        messageEntity = message,
        conferenceId = callCancelByMembers.conferenceId
    )
}
