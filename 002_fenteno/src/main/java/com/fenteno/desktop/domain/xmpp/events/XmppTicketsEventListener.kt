/*
 * Ticket callbacks, all abstract, so implementers must override each; entity changes pass one ID,
 * message add, edit and remove pass ticket and message IDs, and shadowing adds a Boolean.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppTicketsEventListener : XmppEventListener {
    suspend fun onTicketAdd(ticketId: String)

    suspend fun onTicketUpdate(ticketId: String)

    suspend fun onTicketKindUpdate(ticketKindID: String)

    suspend fun onTicketTypeUpdate(ticketTypeID: String)

    suspend fun onTicketStatusAdd(ticketStatusID: String)

    suspend fun onTicketStatusUpdate(ticketStatusID: String)

    suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean)

    suspend fun onTicketMessage(ticketId: String, messageId: String)

    suspend fun onTicketMessageEdit(ticketId: String, messageId: String)

    /**
     * The read notification carries only the ticket ID, not which messages were read.
     */
    suspend fun onMessagesReadInTicket(ticketId: String)

    suspend fun onTicketMessageRemove(ticketId: String, messageId: String)
}
