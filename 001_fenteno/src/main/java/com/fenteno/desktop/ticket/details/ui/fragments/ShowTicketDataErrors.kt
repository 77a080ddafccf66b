/*
 * Highlights the required fields and switches to the tab that holds errors.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

private fun TicketsFragment.showTicketDataErrors() {
    highlightRequiredFields()
    controller.showTabWithErrors()
}
