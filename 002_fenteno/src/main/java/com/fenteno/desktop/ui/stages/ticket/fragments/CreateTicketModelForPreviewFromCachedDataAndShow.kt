/*
 * Shows a ticket preview by passing already loaded ticket data to showTicketData.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel

internal suspend fun TicketsFragment.createTicketModelForPreviewFromCachedDataAndShow(ticketData: TicketDataModel) {
    showTicketData(ticketData)
}
