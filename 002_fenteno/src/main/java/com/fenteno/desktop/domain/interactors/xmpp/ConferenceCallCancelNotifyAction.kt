/*
 * Returns a suspend lambda that, invoked on a notification listener, raises a conference
 * notification for the call-cancel message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancel
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

/**
 * The conference comes from the cancel event, not from the message entity.
 */
fun conferenceCallCancelNotifyAction(
    message: MessageEntity,
    callCanceled: ConferenceCallCancel
) : suspend XmppNotificationConferenceListener.() -> Unit = {
    this.onConferenceMessageNotify(
        messageEntity = message,
        conferenceID = callCanceled.conferenceId
    )
}
