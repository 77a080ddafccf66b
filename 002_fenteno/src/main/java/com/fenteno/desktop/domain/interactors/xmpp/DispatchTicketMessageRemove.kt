/*
 * Maps a TicketReplicaRemove message to onTicketMessageRemove, passing the ticket id and then the
 * message id; because it suspends, callers need a coroutine.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener

suspend fun XmppTicketsEventListener.dispatchTicketMessageRemove(ticketReplicaRemove: TicketReplicaRemove) {
    val ticketId = ticketReplicaRemove.ticketId
    val messageId = ticketReplicaRemove.messageId
    onTicketMessageRemove(ticketId, messageId)
}
