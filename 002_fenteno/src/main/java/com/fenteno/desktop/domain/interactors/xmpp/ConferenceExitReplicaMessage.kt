/*
 * Reports a conference exit as a received replica message, passing the listener the given message
 * entity and the exit's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.sendConferenceExitReplicaMessage(
    message: MessageEntity,
    conferenceExit: ConferenceExit,
) {
    onReceivedConferenceReplicaMessage(
        message,
        conferenceExit.conferenceID,
    )
}
