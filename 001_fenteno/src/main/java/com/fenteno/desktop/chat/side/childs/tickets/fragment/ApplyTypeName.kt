/*
 * Copies a ticket type entity's name into the ticket's type field; the cast means any
 * BaseTicketModel that is not a TicketListItemModel throws ClassCastException.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun BaseTicketModel.applyTypeName(typeEntity: TicketTypeEntity) {
	(this as TicketListItemModel).type.set(typeEntity.name)
}
