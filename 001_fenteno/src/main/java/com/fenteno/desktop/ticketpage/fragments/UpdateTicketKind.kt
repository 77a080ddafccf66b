/*
 * Sets the ticket item's kind field to the name of the given kind entity.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateTicketKind(item: TicketListItemModel, kindEntity: TicketKindEntity) {

    item.kind.set(kindEntity.name)

}
