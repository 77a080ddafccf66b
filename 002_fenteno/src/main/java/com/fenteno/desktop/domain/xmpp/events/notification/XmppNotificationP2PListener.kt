/*
 * Notification callback for a P2P message, which receives only the message entity and no further
 * identifiers.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppNotificationP2PListener : XmppNotificationListener {
    suspend fun onP2PMessageNotify(messageEntity: MessageEntity)
}
