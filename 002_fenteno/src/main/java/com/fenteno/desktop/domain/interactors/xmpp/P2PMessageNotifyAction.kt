/*
 * Wraps a message entity as a suspend function that passes it, as given, to a P2P notification
 * listener when invoked.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal class P2PMessageNotifyAction(
    private val messageEntity: MessageEntity
) : suspend (XmppNotificationP2PListener) -> Unit {

    override suspend fun invoke(listener: XmppNotificationP2PListener) {
        listener.onP2PMessageNotify(messageEntity)
    }
}
