/*
 * Merges touched tickets into the fragment's tickets by id, like updateAgent but without redrawing
 * the list afterwards.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment

suspend fun HomeTicketsFragment.updateTouchedTickets(touchedTickets: List<TicketModel>) {
    touchedTickets.forEach { newTicket ->
        tickets.firstOrNull { ticket -> ticket.id.get() == newTicket.id.get() }?.let { existing ->
            if (existing != newTicket) existing.assign(newTicket)
        }
    }
}
