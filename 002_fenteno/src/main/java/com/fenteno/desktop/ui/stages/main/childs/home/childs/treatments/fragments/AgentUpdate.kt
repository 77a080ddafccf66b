/*
 * Merges incoming ticket data into the fragment's existing tickets, matched by id, then redraws
 * the list.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketModel

suspend fun HomeTicketsFragment.updateAgent(newTickets: List<TicketModel>) {
    // Incoming tickets with no matching id are skipped rather than added.
    newTickets.forEach { newTicket ->
        tickets.firstOrNull { ticket -> ticket.id.get() == newTicket.id.get() }?.let { existing ->
            if (existing != newTicket) existing.assign(newTicket)
        }
    }
    showTickets()
}
