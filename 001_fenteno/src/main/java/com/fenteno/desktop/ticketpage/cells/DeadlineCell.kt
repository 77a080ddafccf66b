/*
 * Cell that shows a ticket deadline: binding copies the deadline text into its single reused
 * DeadlineViewHolder, sizes the holder to the cell and draws it before returning it as the
 * graphic.
 */
package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.ticketpage.cells.viewholders.DeadlineViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.DeadlineModel

import javafx.scene.Node

class DeadlineCell : BaseTableCell<TicketListItemModel, DeadlineModel>() {
    override val viewHolder: DeadlineViewHolder = DeadlineViewHolder()

    override fun performBinding(item: DeadlineModel): Node? {
        viewHolder.deadlineText = item.deadline.get()
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
