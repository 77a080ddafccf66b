package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.cells.viewholders.NumberViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.NumberModel

import javafx.scene.Node

/**
 * Ticket number over its creation time, after the priority icon.
 */
class NumberCell : BaseTableCell<TicketListItemModel, NumberModel>() {
    override val viewHolder: NumberViewHolder = NumberViewHolder()

    override fun performBinding(item: NumberModel): Node {
        viewHolder.inactiveStatus = item.inactiveStatus.get()
        viewHolder.ticketId = item.ticketId
        viewHolder.setPriorityIcon(
            Icons[when (item.priority.get()) {
                TicketPriority.LOW -> "ticket-priority-low"
                TicketPriority.HIGH -> "ticket-priority-high"
                else -> "ticket-priority-standard"
            }]
        )
        viewHolder.textX = viewHolder.textXAfterIcon
        viewHolder.headerText = item.number
        viewHolder.subHeaderText = item.createTime
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
