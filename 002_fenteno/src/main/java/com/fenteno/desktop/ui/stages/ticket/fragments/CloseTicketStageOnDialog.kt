/*
 * Closes the ticket stage by delegating to the fragment's navigator.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

private fun TicketsFragment.closeTicketStageOnDialog() {
    navigator.closeTicketStage()
}
