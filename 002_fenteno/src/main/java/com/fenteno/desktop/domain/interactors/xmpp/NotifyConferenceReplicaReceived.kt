/*
 * Delivers a received conference replica to the message event listener, using the replica's
 * conference id and the message entity supplied alongside it.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

internal suspend fun XmppConferenceMessageEventListener.notifyConferenceReplicaReceived(
    message: MessageEntity,
    replicaConference: ReplicaConference
) = onReceivedConferenceReplicaMessage(message, replicaConference.conferenceId)
