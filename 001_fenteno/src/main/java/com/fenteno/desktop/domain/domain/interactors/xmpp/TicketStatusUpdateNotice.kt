/*
 * Forwards a status-update notice to the tickets listener, passing only the ticket status id the
 * message carries.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyTicketStatusUpdate(
    listener: XmppTicketsEventListener,
    ticketStatusUpdate: TicketStatusUpdate
) {
    listener.onTicketStatusUpdate(ticketStatusUpdate.ticketStatusId)
}
