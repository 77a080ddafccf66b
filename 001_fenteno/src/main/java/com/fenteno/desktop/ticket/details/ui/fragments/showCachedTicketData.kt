package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

private suspend fun TicketsFragment.showCachedTicketData(ticketData: TicketDataModel) {
    // Cached data uses the same showTicketData rendering as updated data.
    showTicketData(ticketData)
}
