/*
 * Notification callback for a conference message, given the message and its conference ID.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationConferenceListener : XmppNotificationListener {
    suspend fun onConferenceMessageNotify(messageEntity : MessageEntity, conferenceID : String)
}
