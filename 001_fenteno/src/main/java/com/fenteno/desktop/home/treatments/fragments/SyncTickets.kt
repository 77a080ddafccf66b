/*
 * Reconciles the local tickets with a fetched list, optionally scoped to one support line. An
 * empty fetch clears the matching local tickets, and a non-empty fetch upserts by id.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

internal suspend fun HomeTicketsFragment.syncTickets(allTickets: List<TicketModel>, supportLineID: String?) {
    if (allTickets.isEmpty() && tickets.isEmpty()) {
        showTickets()
        return
    }

    if (allTickets.isEmpty()) {
        if (supportLineID == null) {
            tickets.clear()
        } else {
            // A scoped empty fetch removes only that line's tickets and keeps the others.
            tickets.removeIf { it.supportLineId.get() == supportLineID }
        }
        showTickets()
        return
    }
    allTickets.forEach { newTicket ->
        tickets.firstOrNull { it.id.get() == newTicket.id.get() }
            ?.let { existTicket ->
                if (existTicket != newTicket) {
                    existTicket.assign(newTicket)
                }
            }
            ?: tickets.add(newTicket)
    }
    // Keep only the local tickets that are still present in the full list
    if (tickets.size > allTickets.size && allTickets.isNotEmpty() && supportLineID == null) {
        // contains compares by equality, not by id alone, so a local ticket is kept only if it
        // equals some fetched ticket. Pruning runs only for an unscoped sync that leaves more
        // local tickets than fetched ones.
        val filteredTickets = tickets.filter { allTickets.contains(it) }
        tickets.setAll(filteredTickets)
    }
}
