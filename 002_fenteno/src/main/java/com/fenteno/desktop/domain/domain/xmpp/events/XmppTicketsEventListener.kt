/*
 * Declares the callbacks for ticket events: tickets, ticket kinds, types and statuses, ticket
 * shadowing and ticket messages, each identified by its ids. No member has a body, so every
 * implementer must handle all of them.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppTicketsEventListener : XmppEventListener {

    suspend fun onTicketAdd(ticketId: String)

    suspend fun onTicketUpdate(ticketId: String)

    suspend fun onTicketKindUpdate(ticketKindID: String)

    suspend fun onTicketTypeUpdate(ticketTypeID: String)

    suspend fun onTicketStatusAdd(ticketStatusID: String)

    suspend fun onTicketStatusUpdate(ticketStatusID: String)

    /**
     * subscriptionType may be null, so implementers must accept that case.
     */
    suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?)

    suspend fun onTicketMessage(ticketId: String, messageId: String)

    suspend fun onTicketMessageEdit(ticketId: String, messageId: String)

    suspend fun onMessagesReadInTicket(ticketId: String)

    suspend fun onTicketMessageRemove(ticketId: String, messageId: String)
}
