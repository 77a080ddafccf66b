/*
 * Reports a ticket message to the tickets listener using both ids from the TicketReplica, while
 * notifyTicketMessage takes the ticket id as a separate argument.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

private suspend fun XmppTicketsEventListener.notifyTicketReplica(ticketReplica: TicketReplica) {
    onTicketMessage(ticketReplica.ticketId, ticketReplica.messageId)
}
