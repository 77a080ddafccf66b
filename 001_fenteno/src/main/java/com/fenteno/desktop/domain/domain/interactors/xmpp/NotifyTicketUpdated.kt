/*
 * Reduces a ticket update to its ticket ID and passes only that ID to the tickets listener's
 * onTicketUpdate.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.notifyTicketUpdated(ticketUpdate: TicketUpdate) {
    val ticketID = ticketUpdate.ticketID
    onTicketUpdate(ticketID)
}
