/*
 * Hands a peer-to-peer file message straight to the listener's onP2PMessageNotify, unchanged and
 * without any extra IDs.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

suspend fun XmppNotificationP2PListener.p2pFileNotifyMessage(message: P2PFileMessageEntity) {
    onP2PMessageNotify(message)
}
