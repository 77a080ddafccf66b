/*
 * Re-checks a new ticket's required fields, then flags its deadline, treating a missing one as
 * empty.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.highlightNewTicketErrors(ticketDataModel: TicketDataModel) {
    ticketDataModel.checkRequiredFields()

    hightlightDeadiline(ticketDataModel.deadline.orEmpty())
}
