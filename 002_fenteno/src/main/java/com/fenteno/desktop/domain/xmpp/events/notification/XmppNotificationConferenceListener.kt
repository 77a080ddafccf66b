/*
 * Notification callback that delivers a conference message entity together with its conference
 * identifier.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationConferenceListener : XmppNotificationListener {
    suspend fun onConferenceMessageNotify(messageEntity: MessageEntity, conferenceID: String)
}
