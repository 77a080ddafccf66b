/*
 * Asks the fragment's navigator to close the ticket stage.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

fun TicketsFragment.closeTicketStageFromDialog() {
    navigator.closeTicketStage()
}
