/*
 * Copies a status entity's name into a ticket's statusName; the cast means the ticket must be a
 * TicketListItemModel, or a ClassCastException is thrown.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun BaseTicketModel.applyStatusName(statusEntity: TicketStatusEntity) {
	(this as TicketListItemModel).statusName.set(statusEntity.name)
}
