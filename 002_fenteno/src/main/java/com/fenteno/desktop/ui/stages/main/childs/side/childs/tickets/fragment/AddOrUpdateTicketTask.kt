/*
 * Applies one ticket change to the fragment's tickets list. A ticket whose status is still
 * unfinished updates its existing entry or is appended, and any other ticket is removed; section
 * headers are then rebuilt.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

private suspend fun SideInfoTicketsFragment.addOrUpdateTicketTask(
    ticketModel: TicketListItemModel,
    ticketId: String
) {
    // Only tickets whose status is in the unfinished list stay in the list.
    val addLine = ticketsInteractor.getNotFinishedStatusesList().any { it == ticketModel.statusId }
    if (addLine) {
        tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId }
            ?.let {
                it.assign(ticketModel, TicketsSort.UPDATE)
                controller.updateTooltip()
            }
            ?: tickets.add(ticketModel)
    } else tickets.removeIf { it is TicketListItemModel && it.id == ticketModel.id }
    // This runs on every path, so headers match the list after an add, update or removal.
    recreateSectionHeaders()
}
