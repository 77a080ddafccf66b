/*
 * Passes an RdaCanceled message to the support line notification listener; unlike the client
 * variant, it sends only the support line ID and not the `to` user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal suspend fun XmppNotificationSupportLineListener.notifySupportLineRdaCanceled(message: MessageEntity, rdaCanceled: RdaCanceled) {
    onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = rdaCanceled.supportLineID
    )
}
