/*
 * Raises a conference notification for a finished file, passing the given message and the done
 * event's conference ID to the notification listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

internal suspend fun XmppNotificationConferenceListener.notifyConferenceFileDone(
    message: MessageEntity,
    conferenceFileDone: ConferenceFileDone,
) {
    onConferenceMessageNotify(
        message,
        conferenceFileDone.conferenceID,
    )
}
