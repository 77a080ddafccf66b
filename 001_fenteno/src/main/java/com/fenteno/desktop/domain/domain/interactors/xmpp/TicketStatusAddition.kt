/*
 * Forwards a status-add notice to the tickets listener, passing only the ticket status id the
 * message carries.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusAdd
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyTicketStatusAdd(
    listener: XmppTicketsEventListener,
    ticketStatusAdd: TicketStatusAdd
) {
    listener.onTicketStatusAdd(ticketStatusAdd.ticketStatusId)
}
