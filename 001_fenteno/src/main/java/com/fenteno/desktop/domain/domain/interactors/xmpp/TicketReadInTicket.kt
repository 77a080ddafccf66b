/*
 * Forwards a messages-read notice to the tickets listener, passing only its ticket id; callers
 * must run it from a coroutine.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyMessagesReadInTicket(
    listener: XmppTicketsEventListener,
    ticketReplicaRead: TicketReplicaRead
) {
    listener.onMessagesReadInTicket(ticketReplicaRead.ticketId)
}
