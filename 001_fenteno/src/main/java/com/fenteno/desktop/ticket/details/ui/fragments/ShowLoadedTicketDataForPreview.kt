/*
 * Shows freshly loaded ticket data, first passing false to the empty-files placeholder, then
 * rendering through showTicketData.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.showLoadedTicketDataForPreview(ticketDataModel: TicketDataModel) {
    controller.changeEmptyFilesListPlaceholder(false)
    showTicketData(ticketDataModel)
}
