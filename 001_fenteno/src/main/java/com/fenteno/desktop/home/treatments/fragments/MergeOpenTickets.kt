/*
 * Inserts or updates tickets by id: a matching local ticket that differs takes the new ticket's
 * values through assign, and an unmatched ticket is appended.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

internal fun HomeTicketsFragment.mergeOpenTickets(newTickets: List<TicketModel>) {
    newTickets.forEach { newTicket ->
        tickets.firstOrNull { it.id.get() == newTicket.id.get() }
            ?.let { existTicket ->
                if (existTicket != newTicket) {
                    // Updates in place rather than replacing, so the list keeps the same object.
                    existTicket.assign(newTicket)
                }
            }
            ?: tickets.add(newTicket)
    }
}
