/*
 * Sends a single message entity to the peer-to-peer notification listener, with no further data
 * attached.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal class StartP2PNotify(
    private val message: MessageEntity,
) {
    suspend operator fun invoke(listener: XmppNotificationP2PListener) {
        listener.onP2PMessageNotify(message)
    }
}
