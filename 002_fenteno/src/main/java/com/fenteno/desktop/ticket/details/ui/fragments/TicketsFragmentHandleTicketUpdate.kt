/*
 * Reloads a ticket after an update notice, but only when the notice matches the fragment's
 * ticketID. It refreshes the history items, or sends a read mark, then works out whether the
 * ticket is finished and passes that to the UI on the JavaFX thread.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal class TicketsFragmentHandleTicketUpdate(
    private val ticketId: String,
    private val fragment: TicketsFragment
) {

    suspend operator fun invoke() {
        if (ticketId != fragment.ticketID) {
            return
        }

        val ticketEntity = fragment.ticketDataInteractor.loadTicket(ticketId)
        fragment.ticketHistoryAsync = fragment.createTicketHistoryAsync().await()
        // A null history result skips the item update and sends a read mark instead.
        fragment.ticketHistoryAsync?.let {
            fragment.updateItems(it.items) { fragment.onUpdateCompleted() }
        } ?: fragment.sendReadMark()

        // FINISHED, CANCELLED and UNKNOWN all count as finished here.
        val isFinished = (ticketEntity.ticketStatus.type == TicketStatusEntity.Type.FINISHED
                || ticketEntity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED
                || ticketEntity.ticketStatus.type == TicketStatusEntity.Type.UNKNOWN)
        // True only when the loaded status is finished but checkCurrentStatusIsFinished reports
        // false.
        fragment.statusIsActuallyFinished = isFinished && fragment.checkCurrentStatusIsFinished().not()

        withContext(Dispatchers.JavaFx) {
            fragment.handleUiTicketUpdate(isFinished)
        }
    }
}
