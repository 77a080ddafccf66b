/*
 * Handles an update for a single ticket by reloading that ticket and its history, refreshing the
 * fragment's items and sending a read mark. It then sets the message field from the ticket's
 * status.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import kotlinx.coroutines.withContext

private class TicketsFragmentHandleTicketUpdate (
    private val ticketId :String,
    private val fragment: TicketsFragment
) {

    suspend operator fun invoke(){
        // Updates for any ticket other than the one the fragment currently shows are ignored.
        if (ticketId != fragment.ticketID) return
        val ticketEntity = fragment.ticketDataInteractor.loadTicket(ticketId)
        fragment.ticketHistoryAsync = fragment.createTicketHistoryAsync().await()
         fragment.ticketHistoryAsync?.run {
             fragment.updateItems(items = items) {
                    fragment.sendReadMark()
             }
         }?: kotlin.run {
             fragment.sendReadMark()
         }
        // UNKNOWN is treated as finished, along with FINISHED and CANCELLED.
        val statusIsFinished =  ( ticketEntity.ticketStatus.type == TicketStatusEntity.Type.FINISHED
                    || ticketEntity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED
                    || ticketEntity.ticketStatus.type == TicketStatusEntity.Type.UNKNOWN)

        // This is true only when the loaded status is finished but the fragment's current status
        // check says it is not.
        fragment.statusIsActuallyFinished = statusIsFinished && !fragment.checkCurrentStatusIsFinished()


                // The controller is called on the fragment's own coroutine context.
                withContext(fragment.coroutineContext){
                    fragment.controller.initMessageField(statusIsFinished)
                }

    }
}
