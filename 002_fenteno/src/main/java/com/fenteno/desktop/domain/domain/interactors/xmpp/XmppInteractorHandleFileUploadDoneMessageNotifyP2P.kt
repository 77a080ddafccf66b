package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationP2PListener

/**
 * Forwards only the P2P file entity. This notification takes no upload ids.
 */
class XmppInteractorHandleFileUploadDoneMessageNotifyP2P(private val message: P2PFileMessageEntity) {

    suspend operator fun invoke(
        listener: XmppNotificationP2PListener) {
        val entity = message
        listener.onP2PMessageNotify(entity)
    }

}
