/*
 * Raises a notification for a conference exit by pairing the prepared message entity with the
 * exit's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

internal suspend fun XmppNotificationConferenceListener.notifyConferenceExit(
    message: MessageEntity,
    conferenceExit: ConferenceExit,
) {
    // Only the conference ID is read from the exit.
    onConferenceMessageNotify(
        message,
        conferenceExit.conferenceID,
    )
}
