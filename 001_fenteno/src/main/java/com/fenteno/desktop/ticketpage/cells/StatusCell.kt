package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.chat.chat.base.utils.setColorStatus
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticketpage.cells.viewholders.StatusViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.StatusModel

import javafx.scene.Node

/**
 * Status name in a frame of the status type's colour; an inactive ticket gets the dimmed colour.
 */
class StatusCell : BaseTableCell<TicketListItemModel, StatusModel>() {
    override val viewHolder: StatusViewHolder = StatusViewHolder()

    override fun performBinding(item: StatusModel): Node {
        viewHolder.inactiveStatus = item.inactiveStatus.get()
        viewHolder.ticketId = item.ticketId
        viewHolder.statusText = item.statusName.get()
        viewHolder.statusColor = item.statusType.get()?.let { setColorStatus(it, item.inactiveStatus.get()) } ?: Colors.GREY_90
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
