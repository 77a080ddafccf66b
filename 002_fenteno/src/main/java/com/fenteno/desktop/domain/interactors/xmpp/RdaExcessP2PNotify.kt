package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

/**
 * Уведомляет P2P-слушателя о сообщении
 */
suspend fun XmppNotificationP2PListener.onRdaExcessP2PNotify(
    message: MessageEntity
) = onP2PMessageNotify(message)
