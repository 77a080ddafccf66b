/*
 * Re-checks required fields, flags the deadline unless it holds forced text, then reveals a tab
 * with errors.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal suspend fun TicketsFragment.highlightEditTicketErrors() {
    editTicketModel?.checkRequiredFields()

    if (!controller.isDeadlineForcedText()) {
        hightlightDeadiline(editTicketModel?.deadline.orEmpty())
    }
    controller.showTabWithErrors()
}
