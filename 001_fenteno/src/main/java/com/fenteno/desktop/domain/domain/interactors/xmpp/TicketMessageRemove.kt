/*
 * Forwards a message-removal notice to the tickets listener, passing only the ticket id and
 * message id taken from the parsed message.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener

suspend fun notifyTicketMessageRemove(
    listener: XmppTicketsEventListener,
    ticketReplicaRemove: TicketReplicaRemove
) {
    listener.onTicketMessageRemove(
        ticketReplicaRemove.ticketId,
        ticketReplicaRemove.messageId
    )
}
