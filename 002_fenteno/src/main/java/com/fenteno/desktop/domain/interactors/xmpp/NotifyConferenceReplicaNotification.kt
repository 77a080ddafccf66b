/*
 * Raises a conference message notification, giving the listener the message entity and the
 * conference id read from the replica payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

internal suspend fun XmppNotificationConferenceListener.notifyConferenceReplicaNotification(
    message: MessageEntity,
    replicaConference: ReplicaConference
) = onConferenceMessageNotify(message, replicaConference.conferenceId)
