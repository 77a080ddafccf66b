/*
 * Displays freshly updated ticket data through showTicketData, exactly as cached data is shown.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.showUpdatedTicketData(ticketData: TicketDataModel) {
    showTicketData(ticketData)
}
