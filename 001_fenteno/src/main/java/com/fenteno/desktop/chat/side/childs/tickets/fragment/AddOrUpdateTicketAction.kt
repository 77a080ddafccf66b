/*
 * Applies one changed ticket to the fragment's in-memory list. If its status is not finished, it
 * is merged into the matching entry or appended; otherwise any entry with its id is dropped.
 * Section headers are always rebuilt afterwards.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

private class AddOrUpdateTicketAction(
    private val fragment: SideInfoTicketsFragment,
    private val ticketModel: TicketListItemModel,
    private val ticketId: String
) {

    suspend fun run() {
        val statusesList = fragment.ticketsInteractor.getNotFinishedStatusesList()
        if (statusesList.contains(ticketModel.statusId)) {
            val index = fragment.tickets.indexOfFirst { it is TicketListItemModel && it.id == ticketId }
            if (index >= 0) {
                (fragment.tickets[index] as TicketListItemModel).assign(ticketModel, TicketsSort.UPDATE)
                // Only the in-place update refreshes the tooltip; appending or removing does not.
                fragment.controller.updateTooltip()
            } else {
                fragment.tickets.add(ticketModel)
            }
        } else {
            fragment.tickets.removeIf { it is TicketListItemModel && it.id == ticketModel.id }
        }
        fragment.recreateSectionHeaders()
    }

}
