/*
 * Shows an existing ticket's data, after passing false to the controller's empty files placeholder
 * switch.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

class CreateTicketModelForPreview(
    private val fragment: TicketsFragment,
    private val ticketDataModel: TicketDataModel
) {
    suspend fun execute(){
        fragment.controller.changeEmptyFilesListPlaceholder(false)
        fragment.showTicketData(ticketDataModel)

    }
}
