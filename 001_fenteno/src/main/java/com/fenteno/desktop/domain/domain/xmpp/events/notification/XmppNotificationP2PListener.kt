/*
 * Notification callback for a P2P message, receiving only the message entity.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationP2PListener : XmppNotificationListener {
    suspend fun onP2PMessageNotify(messageEntity: MessageEntity)
}
