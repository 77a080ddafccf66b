/*
 * Sets the ticket item's type field to the name of the given type entity.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateTicketType(item: TicketListItemModel, typeEntity: TicketTypeEntity) {

    item.type.set(typeEntity.name)

}
