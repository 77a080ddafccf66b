/*
 * Forwards the ticketTypeID of a TicketTypeUpdate message to the listener; like the other
 * dispatchers here, it is a suspending extension function.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchTicketTypeUpdate(ticketTypeUpdate: TicketTypeUpdate) {
    val ticketTypeID = ticketTypeUpdate.ticketTypeID
    onTicketTypeUpdate(ticketTypeID)
}
