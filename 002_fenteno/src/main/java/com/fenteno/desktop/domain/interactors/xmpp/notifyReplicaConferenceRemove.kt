/*
 * Forwards a conference removal event to the conference listener, pairing the removal message with
 * the conference ID read from the parsed removal payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.notifyReplicaConferenceRemove(
    replicaConferenceRemoveMessage: MessageEntity,
    replicaConferenceRemove: ReplicaConferenceRemove
) {
    val conferenceID = replicaConferenceRemove.conferenceID
    onReplicaConferenceRemoveMessage(replicaConferenceRemoveMessage, conferenceID)
}
