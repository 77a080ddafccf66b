package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

/**
 * File-private; suspends until the listener has handled the message notification.
 */
private suspend fun XmppNotificationP2PListener.notifyP2PMessage(message: MessageEntity) {
    onP2PMessageNotify(message)
}
