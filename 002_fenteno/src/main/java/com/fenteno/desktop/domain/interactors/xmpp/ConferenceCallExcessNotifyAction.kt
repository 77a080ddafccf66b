/*
 * Returns a suspend lambda that, run on a notification listener, raises a conference notification
 * for a call-excess message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

/**
 * The conference ID comes from the excess event.
 */
fun conferenceCallExcessNotifyAction(
    message: MessageEntity,
    callExcess: ConferenceCallExcess
) : suspend XmppNotificationConferenceListener.() -> Unit = {
    this.onConferenceMessageNotify(
        messageEntity = message,
        conferenceID = callExcess.conferenceId
    )
}
