/*
 * Displays cached ticket data through the same showTicketData path as updated data.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.showCachedTicketData(ticketData: TicketDataModel) {
    showTicketData(ticketData)
}
