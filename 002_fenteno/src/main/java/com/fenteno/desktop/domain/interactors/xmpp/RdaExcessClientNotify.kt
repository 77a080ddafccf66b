package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * Уведомляет клиентского слушателя о сообщении
 */
suspend fun XmppNotificationClientListener.onRdaExcessClientNotify(
    message: MessageEntity,
    rdaExcess: RdaExcess
) = onClientMessageNotify(
    message,
    rdaExcess.to,
    rdaExcess.supportLineID
)
