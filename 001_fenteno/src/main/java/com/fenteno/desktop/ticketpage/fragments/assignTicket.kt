/*
 * Calls assign on an existing ticket with the new ticket model and the current sort method, which
 * must be non-null.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun TicketsListFragment.assignTicket(ticket: TicketListItemModel, newTicket: TicketListItemModel) {
    ticket.assign(newTicket, currentSortMethod!!)
}
