/*
 * Takes the ticket id from a TicketReplicaRead message and passes only that id to the listener's
 * messages-read handler.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchMessagesRead(ticketReplicaRead: TicketReplicaRead) {
    val ticketId = ticketReplicaRead.ticketId
    onMessagesReadInTicket(ticketId)
}
