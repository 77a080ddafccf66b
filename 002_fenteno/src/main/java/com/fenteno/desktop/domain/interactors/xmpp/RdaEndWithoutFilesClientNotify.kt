package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * Уведомляет клиентского слушателя о сообщении
 */
suspend fun XmppNotificationClientListener.onRdaEndWithoutFilesClientNotify(
    message: MessageEntity,
    rdaEndWithoutFiles: RdaEndWithoutFiles
) = onClientMessageNotify(
    message,
    rdaEndWithoutFiles.to,
    rdaEndWithoutFiles.supportLineID
)
