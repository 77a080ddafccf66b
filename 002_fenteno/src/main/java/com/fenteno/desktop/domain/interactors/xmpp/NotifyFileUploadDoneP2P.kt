/*
 * Forwards a finished peer-to-peer file message, unchanged, to the notification listener as a P2P
 * message notification.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

suspend fun XmppNotificationP2PListener.notifyFileUploadDoneP2P(message: P2PFileMessageEntity) {
    onP2PMessageNotify(messageEntity = message)
}
