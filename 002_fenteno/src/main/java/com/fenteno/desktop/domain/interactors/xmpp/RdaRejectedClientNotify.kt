/*
 * Forwards a rejected-request message to a client notification listener, taking the recipient and
 * support line from the rejection payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class RdaRejectedClientNotify(
    private val message: MessageEntity,
    private val rdaRejected: RdaRejected,
) {
    suspend operator fun invoke(listener: XmppNotificationClientListener) {
        // The notification's userId comes from the rejection's to field rather than from the
        // message entity.
        listener.onClientMessageNotify(
            messageEntity = message,
            userId = rdaRejected.to,
            supportLineId = rdaRejected.supportLineID,
        )
    }
}
