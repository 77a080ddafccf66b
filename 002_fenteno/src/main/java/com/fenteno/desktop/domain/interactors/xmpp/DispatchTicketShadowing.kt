/*
 * Passes the ticket id and enabled flag of a TicketShadowing message to the listener, which
 * receives the new shadowing state for that ticket.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchTicketShadowing(ticketShadowing: TicketShadowing) {
    val ticketId = ticketShadowing.ticketId
    val isEnabled = ticketShadowing.isEnabled
    onTicketShadowingChanged(ticketId, isEnabled)
}
