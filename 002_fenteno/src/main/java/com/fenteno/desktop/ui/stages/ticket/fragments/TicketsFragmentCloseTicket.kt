/*
 * Closes the ticket stage through the fragment's navigator, suspending until done.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

internal suspend fun TicketsFragment.closeTicket() {
    navigator.closeTicketStage()
}
