/*
 * Hands a message entity and the identifier of the conference being closed to a notification
 * listener, so both reach it in one call.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

suspend fun XmppNotificationConferenceListener.notifyConferenceCloseMessage(
    message: MessageEntity,
    conferenceClose: ConferenceClose
) {
    onConferenceMessageNotify(message, conferenceClose.conferenceID)
}
