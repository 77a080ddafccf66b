/*
 * Takes the status id from a TicketStatusUpdate message, and the listener receives only that id,
 * not the whole message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchTicketStatusUpdate(ticketStatusUpdate: TicketStatusUpdate) {
    val ticketStatusId = ticketStatusUpdate.ticketStatusId
    onTicketStatusUpdate(ticketStatusId)
}
