/*
 * Notification callback for a message on a support line, given the message and line ID.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationSupportLineListener : XmppNotificationListener {
    suspend fun onSupportLineMessageNotify(messageEntity: MessageEntity, supportLineId: String)
}
