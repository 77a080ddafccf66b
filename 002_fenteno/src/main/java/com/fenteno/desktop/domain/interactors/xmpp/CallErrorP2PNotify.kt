/*
 * Passes a stored message to a peer-to-peer notification listener; only the message is needed, so
 * no call-error data is held or read.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal class CallErrorP2PNotify(
    private val message: MessageEntity
) {
    suspend operator fun invoke(listener: XmppNotificationP2PListener) = with(listener) {
        onP2PMessageNotify(message)
    }
}
