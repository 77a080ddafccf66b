/*
 * Sets the ticket item's statusName field to the name of the given status entity.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateTicketStatus(item: TicketListItemModel, statusEntity: TicketStatusEntity) {

    item.statusName.set(statusEntity.name)

}
