package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal class HandleRdaNoServiceMessageNotifyP2P(private val message: MessageEntity) {
    /**
     * No payload is held, so the P2P notification gets only the message.
     */
    suspend operator fun invoke(listener: XmppNotificationP2PListener) {
        listener.onP2PMessageNotify(message)
    }
}
