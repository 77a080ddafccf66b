/*
 * Applies one ticket change and always ends by redrawing the list. A ticket flagged as taken by
 * another executor, having another initiator, or finished is removed from the list. Any other
 * ticket is updated in place or appended.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

internal suspend fun HomeTicketsFragment.updateOrAddTicket(
    ticketId: String,
    ticketModel: TicketModel,
    isOpenTicketWithAnotherExecutor: Boolean,
    isMyTicketWithAnotherInitiator: Boolean,
    isTicketFinished: Boolean,
) {
    tickets.firstOrNull { it.id.get() == ticketId }
        ?.let { existTicket ->
            if (existTicket != ticketModel) {
                // Any one flag removes the ticket rather than updating it.
                if (isOpenTicketWithAnotherExecutor || isMyTicketWithAnotherInitiator || isTicketFinished) {
                    tickets.removeIf { it.id.get() == ticketModel.id.get() }
                } else {
                    existTicket.assign(ticketModel)
                    // The tooltip is refreshed only after an in-place update.
                    controller.updateTooltip()
                }
            }
        }
        ?: run {
            // A ticket that is not yet in the list is not added if any flag is set.
            if (isOpenTicketWithAnotherExecutor || isMyTicketWithAnotherInitiator || isTicketFinished) {
                tickets.removeIf { it.id.get() == ticketModel.id.get() }
            } else {
                tickets.add(ticketModel)
            }
        }
    showTickets()
}
