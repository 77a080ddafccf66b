/*
 * Raises a peer-to-peer message notification; the P2P notification listener receives only the
 * message itself.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

suspend fun XmppNotificationP2PListener.notifyP2PMessageNoFiles(
    message: MessageEntity
) {
    onP2PMessageNotify(message)
}
