/*
 * Shows the tickets window by calling showStage on ticketsWindow.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

private fun TicketsFragment.showTicketsWindow() {
    ticketsWindow.showStage()
}
