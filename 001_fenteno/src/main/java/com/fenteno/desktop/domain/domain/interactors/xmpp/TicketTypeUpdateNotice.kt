/*
 * Forwards a ticket-type update to the tickets listener, passing only the ticket type id read from
 * the message.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyTicketTypeUpdate(
    listener: XmppTicketsEventListener,
    ticketTypeUpdate: TicketTypeUpdate
) {
    listener.onTicketTypeUpdate(ticketTypeUpdate.ticketTypeID)
}
