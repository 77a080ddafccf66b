/*
 * Reports a cancelled conference file as a received replica message, passing the file message
 * entity with the cancel's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.sendConferenceFileCancelReplicaMessage(
    message: ConferenceFileMessageEntity,
    conferenceFileCancel: ConferenceFileCancel,
) {
    // Only the conference ID is read from the cancel.
    onReceivedConferenceReplicaMessage(
        message,
        conferenceFileCancel.conferenceID
    )
}
