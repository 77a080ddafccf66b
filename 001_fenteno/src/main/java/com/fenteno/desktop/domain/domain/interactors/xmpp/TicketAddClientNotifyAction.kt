/*
 * Notifies a client listener about a new ticket, pairing the already built message entity with the
 * ticket's initiator and support line IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener

internal class TicketAddClientNotifyAction(
    private val message: MessageEntity,
    private val ticketAdd: TicketAdd,
) {
    suspend fun invoke(listener: XmppNotificationClientListener) {
        // The ticket's initiatorID is what the listener receives as userId.
        listener.onClientMessageNotify(
            messageEntity = message,
            userId = ticketAdd.initiatorID,
            supportLineId = ticketAdd.supportLineID,
        )
    }
}
