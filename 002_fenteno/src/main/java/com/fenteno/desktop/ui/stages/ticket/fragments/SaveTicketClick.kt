/*
 * Saves on click: COMPLETED and VIEW actions edit the existing ticket by id and transaction; any
 * other action creates a new one.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel

internal suspend fun TicketsFragment.saveTicketClick(ticketData: TicketDataModel): Boolean {
    return when(ticketDataAction) {
        TicketDataAction.COMPLETED,
        TicketDataAction.VIEW -> saveEditTicket(ticketData.id, ticketData.transactionID)

        else -> saveNewTicket()
    }
}
