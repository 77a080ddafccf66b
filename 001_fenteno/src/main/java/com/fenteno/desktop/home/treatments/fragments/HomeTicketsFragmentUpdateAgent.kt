/*
 * Merges new agent data into the shown ticket models matched by id, then redraws the list.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

suspend fun HomeTicketsFragment.updateAgent(newTickets: List<TicketModel>) {
        newTickets.forEach { newTicket ->
            tickets.firstOrNull { it.id.get() == newTicket.id.get() }?.let { model ->
                if (model != newTicket) {
                    model.assign(newTicket)
                }
            }
        }
        showTickets()
    }
