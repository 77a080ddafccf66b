/*
 * In VIEW or COMPLETED mode this saves the existing ticket by its id and transaction ID. Any other
 * action saves a new ticket, and that save's result is returned.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.saveTicketResult(ticketData: TicketDataModel): Boolean =
        if (ticketDataAction === TicketDataAction.VIEW ||
                ticketDataAction === TicketDataAction.COMPLETED) {

            saveEditTicket(ticketData.id, ticketData.transactionID)
        } else {
            saveNewTicket()
        }
