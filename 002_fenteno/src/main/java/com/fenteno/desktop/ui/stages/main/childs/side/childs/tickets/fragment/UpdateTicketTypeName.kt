/*
 * Writes a type entity's name into the ticket's observable type field. The ticket is cast to
 * TicketListItemModel, so any other BaseTicketModel subtype fails with a ClassCastException.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

@Suppress("UNCHECKED_CAST")
internal suspend fun <T: BaseTicketModel> SideInfoTicketsFragment.updateTicketTypeName(
    ticket: T,
    typeEntity: TicketTypeEntity
) {
    (ticket as TicketListItemModel).type.set(typeEntity.name)
}
