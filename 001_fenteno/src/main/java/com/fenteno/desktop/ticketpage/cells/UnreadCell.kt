package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.cells.viewholders.UnreadViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.UnreadModel

import javafx.scene.Node

/**
 * Unread mark of a ticket: shown for unread messages or important events, empty otherwise.
 */
class UnreadCell : BaseTableCell<TicketListItemModel, UnreadModel>() {
    override val viewHolder: UnreadViewHolder = UnreadViewHolder()

    override fun performBinding(item: UnreadModel): Node {
        viewHolder.inactiveStatus = item.inactiveStatus.get()
        viewHolder.ticketId = item.ticketId
        viewHolder.setUnreadIcon(
            if (item.hasUnread.get() || item.hasImportantEvents.get()) Icons["ticket-table-unread"] else null
        )
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }
}
