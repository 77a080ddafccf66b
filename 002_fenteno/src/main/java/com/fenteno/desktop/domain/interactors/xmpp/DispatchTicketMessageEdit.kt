/*
 * Forwards a TicketReplicaEdit message to the ticket listener as its ticket id and message id, so
 * the handler gets only these two ids.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchTicketMessageEdit(ticketReplicaEdit: TicketReplicaEdit) {
    val ticketId = ticketReplicaEdit.ticketId
    val messageId = ticketReplicaEdit.messageId
    onTicketMessageEdit(ticketId, messageId)
}
