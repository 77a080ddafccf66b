/*
 * Notification callback for a client message, carrying the message entity plus user and support
 * line identifiers.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationClientListener : XmppNotificationListener {
    suspend fun onClientMessageNotify(messageEntity: MessageEntity, userId: String, supportLineId: String)
}
