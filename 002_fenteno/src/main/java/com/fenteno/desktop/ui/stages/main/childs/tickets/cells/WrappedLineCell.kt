/*
 * Binds a single text value into a reused wrapped-line view holder for a ticket table column. It
 * sets the dimmed and error flags, the tooltip type and the text, then sizes and draws the holder
 * and returns it as the cell's node.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells

import com.fenteno.desktop.ticketpage.cells.viewholders.WrappedLineViewHolder
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.ticketpage.models.cellmodels.WrappedLineModel
import javafx.scene.Node
import com.fenteno.desktop.ticketpage.cells.BaseTableCell

internal class WrappedLineCell(private val tooltipType: TicketsTooltipEvent.Type) :
    BaseTableCell<TicketListItemModel, WrappedLineModel>() {

    override val viewHolder = WrappedLineViewHolder()

    override fun performBinding(item: WrappedLineModel): Node {
        // The cell is dimmed if either the whole ticket or this particular cell is inactive.
        viewHolder.inactiveStatus = item.ticketInactiveStatus.get() || item.cellInactiveStatus.get()
        viewHolder.errorStatus = item.cellErrorStatus.get()
        viewHolder.ticketId = item.ticketId
        viewHolder.cellTooltipType = tooltipType
        // Text goes through setCellText rather than a plain field assignment.
        viewHolder.setCellText(item.textLine.get())
        viewHolder.textX = viewHolder.startTextX
        viewHolder.headerY = viewHolder.oneLineY
        // Resize comes before draw so the holder draws at the cell's current size.
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
