/*
 * Forwards a peer-to-peer call-end message to the listener's onP2PMessageNotify, passing the
 * message entity as the only argument.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

suspend fun XmppNotificationP2PListener.notifyP2PCallEnd(message: MessageEntity) =
    onP2PMessageNotify(
        messageEntity = message,
    )
