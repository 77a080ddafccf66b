/*
 * Forwards a ticket-add event to onClientMessageNotify, passing the given message entity together
 * with the initiator id and support line id taken from the ticket.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyTicketAdd(
    message: MessageEntity,
    ticketAdd: TicketAdd
) {
    onClientMessageNotify(
        message,
        ticketAdd.initiatorID,
        ticketAdd.supportLineID
    )
}
