/*
 * Refreshes the currently open ticket: it reloads the ticket, awaits a fresh history, pushes the
 * history items to the list or sends a read mark, then recomputes the finished flags and
 * reinitializes the message field.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.loadTicketUpdate(ticketId: String) {
    // Updates for any other ticket are ignored.
    if(ticketId == ticketID) {
        val ticketEntity = ticketDataInteractor.loadTicket(ticketId)!!
        ticketHistoryAsync = createTicketHistoryAsync().await()
        ticketHistoryAsync?.let {
            updateItems(
                it.items,
                SendReadMarkAfterUpdateAction(this@loadTicketUpdate)::invoke
            )
        } ?: run {
            sendReadMark()
        }
        val statusIsFinished =
            ticketEntity.ticketStatus.type == TicketStatusEntity.Type.FINISHED ||
                    ticketEntity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED ||
                    ticketEntity.ticketStatus.type == TicketStatusEntity.Type.UNKNOWN
        // True only when the ticket counts as finished but checkCurrentStatusIsFinished returns
        // false.
        statusIsActuallyFinished = statusIsFinished && !checkCurrentStatusIsFinished()
        withContext(coroutineContext) {
            controller.initMessageField(statusIsFinished)
        }
    }
}
