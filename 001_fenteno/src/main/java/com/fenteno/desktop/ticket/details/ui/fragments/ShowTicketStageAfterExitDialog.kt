/*
 * Asks the fragment's navigator to show the stage again.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

fun TicketsFragment.showTicketStageAfterExitDialog() {
    navigator.showStage()
}
