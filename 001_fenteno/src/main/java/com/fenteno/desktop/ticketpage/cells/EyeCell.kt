/*
 * Cell that shows a subscription eye icon for a ticket, reusing one EyeViewHolder for every bind.
 */
package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.cells.viewholders.EyeViewHolder
import com.fenteno.desktop.ticketpage.models.cellmodels.EyeModel

import javafx.scene.Node

class EyeCell : BaseTableCell<TicketListItemModel, EyeModel>() {
    override val viewHolder: EyeViewHolder = EyeViewHolder()

    override fun performBinding(item: EyeModel): Node {
        viewHolder.inactiveStatus = item.inactiveStatus.get()
        viewHolder.ticketId = item.ticketId

        // Subscribed tickets get the active eye icon; otherwise null is passed, so no icon is set.
        viewHolder.setEyeIcon(
            when (item.isSubscribed.value) {
                true -> Icons["ticket-table-eye-active"]
                false -> null
            }
        )

        // Sizing is left to the base class, whose resize and layoutChildren keep the holder
        // matched to the cell.
        viewHolder.draw()

        return viewHolder
    }
}
