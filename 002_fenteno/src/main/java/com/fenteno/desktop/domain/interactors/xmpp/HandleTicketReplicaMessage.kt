/*
 * Reports a new ticket message to the tickets listener; the ticket id comes from the caller, and
 * only the message id is read from the TicketReplica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

private suspend fun XmppTicketsEventListener.notifyTicketMessage(
    ticketId: String,
    ticketReplica: TicketReplica
) {
    onTicketMessage(ticketId, ticketReplica.messageId)
}
