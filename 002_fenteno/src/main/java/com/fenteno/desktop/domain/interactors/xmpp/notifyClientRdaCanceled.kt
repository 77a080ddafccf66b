/*
 * Forwards an RdaCanceled message to the client notification listener, with the cancellation's
 * `to` as the user ID and its support line ID naming the line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal suspend fun XmppNotificationClientListener.notifyClientRdaCanceled(message: MessageEntity, rdaCanceled: RdaCanceled) {
    onClientMessageNotify(
        messageEntity = message,
        userId = rdaCanceled.to,
        supportLineId = rdaCanceled.supportLineID,
    )
}
