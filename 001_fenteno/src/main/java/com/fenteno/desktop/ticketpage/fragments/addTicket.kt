/*
 * Adds a new ticket model to the fragment's tickets collection as given.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun TicketsListFragment.addTicket(newTicket: TicketListItemModel){
    tickets.add(newTicket)
}
