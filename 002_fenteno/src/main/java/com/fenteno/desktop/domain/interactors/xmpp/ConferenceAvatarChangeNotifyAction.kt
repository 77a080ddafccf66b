/*
 * Returns a suspend lambda that, once invoked on a notification listener, forwards the message
 * with the avatar change's conference ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAvatarChange
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationConferenceListener

/**
 * Only conferenceID is read from the change.
 */
fun conferenceAvatarChangeNotifyAction(
    message : MessageEntity,
    conferenceAvatarChange: ConferenceAvatarChange
) : suspend XmppNotificationConferenceListener.() -> Unit = {
    this.onConferenceMessageNotify(message ,conferenceAvatarChange.conferenceID)
}
