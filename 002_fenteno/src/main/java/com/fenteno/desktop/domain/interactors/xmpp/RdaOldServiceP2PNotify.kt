/*
 * Invoking it with a P2P notification listener passes only the stored message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

class RdaOldServiceP2PNotify(private val message: MessageEntity) {
    suspend operator fun invoke(listener: XmppNotificationP2PListener) {
        // Unlike the other notifiers, no service record is read here.
        listener.onP2PMessageNotify(message)
    }
}
