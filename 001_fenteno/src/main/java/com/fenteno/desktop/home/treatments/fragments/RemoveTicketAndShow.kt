/*
 * Drops every ticket with the given id, then redraws the list.
 */
package com.fenteno.desktop.home.treatments.fragments

internal suspend fun HomeTicketsFragment.removeTicketAndShow(ticketId: String) {
    tickets.removeIf { it.id.get() == ticketId }
    showTickets()
}
