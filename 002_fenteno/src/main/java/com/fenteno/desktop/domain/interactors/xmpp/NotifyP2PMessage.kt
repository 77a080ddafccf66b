/*
 * Hands a P2P message entity to the notification listener, either as a plain argument or through
 * an extension receiver.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

private suspend fun notifyP2PMessage(
    listener: XmppNotificationP2PListener,
    messageEntity: MessageEntity
) {
    listener.onP2PMessageNotify(messageEntity)
}

/**
 * Both overloads share one JVM signature, and this rename prevents a declaration clash.
 */
@JvmName("notifyP2PMessageAsReceiver")
private suspend fun XmppNotificationP2PListener.notifyP2PMessage(message: MessageEntity) {
    onP2PMessageNotify(message)
}
