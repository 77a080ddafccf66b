/*
 * Writes a status entity's name into the ticket's observable statusName field. The ticket is cast
 * to TicketListItemModel, so any other BaseTicketModel subtype fails with a ClassCastException.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

@Suppress("UNCHECKED_CAST")
internal suspend fun <T: BaseTicketModel> SideInfoTicketsFragment.updateTicketStatusName(
    ticket: T,
    statusEntity: TicketStatusEntity
) {
    (ticket as TicketListItemModel).statusName.set(statusEntity.name)
}
