/*
 * Shows the tickets first, then has the controller refresh the list; callable only from a
 * coroutine.
 */
package com.fenteno.desktop.home.treatments.fragments

internal suspend fun HomeTicketsFragment.refreshTickets() {
    this.showTickets()
    this.controller.refreshTicketsList()
}
