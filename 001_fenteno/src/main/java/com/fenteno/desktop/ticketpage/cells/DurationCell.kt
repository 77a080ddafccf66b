/*
 * Cell that shows a ticket duration through one reused DurationViewHolder, which is resized and
 * redrawn on every bind.
 */
package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.ticketpage.cells.viewholders.DurationViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.DurationModel

import javafx.scene.Node

class DurationCell : BaseTableCell<TicketListItemModel, DurationModel>() {
    override val viewHolder: DurationViewHolder = DurationViewHolder()

    override fun performBinding(item: DurationModel): Node? {
        // The holder is drawn inactive when either the ticket or this cell is flagged inactive.
        viewHolder.inactiveStatus = item.ticketInactiveStatus.get() || item.cellInactiveStatus.get()
        // Setting ticketId is what lets the base class forward clicks for this cell.
        viewHolder.ticketId = item.ticketId
        viewHolder.headerText = item.duration.get()
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
