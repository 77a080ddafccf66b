/*
 * Merges touched tickets into the already shown models matched by id; unlike updateAgent, it does
 * not call showTickets afterwards.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

suspend fun HomeTicketsFragment.nssAppointed(touchedTickets: List<TicketModel>) {
        touchedTickets.forEach { newTicket ->
            tickets.firstOrNull { it.id.get() == newTicket.id.get() }?.let { model ->
                if (model != newTicket) {
                    model.assign(newTicket)
                }
            }
        }
    }
