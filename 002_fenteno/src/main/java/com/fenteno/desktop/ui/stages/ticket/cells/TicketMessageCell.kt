/*
 * Renders one ticket-history message in a flowless list cell through a
 * TicketHistoryTextCellMessage view holder. Each item update takes the message after this one in
 * the shared list as its previous message. It then binds the holder with day-separator,
 * same-author and new-messages-panel flags derived from that neighbour. The holder is created once
 * and reused on later updates. A null item or dispose destroys it and clears the neighbour.
 */
package com.fenteno.desktop.ui.stages.ticket.cells

import com.fenteno.desktop.base.ui.utils.isTheSameDay
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.TicketHistoryTextCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.utils.getShortClassName

import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region

class TicketMessageCell(
    item: BaseMessageModel,
    items: ObservableList<BaseMessageModel>
) : FlowlessCell<BaseMessageModel, Region>(item, items) {

    private var cellMessage: TicketHistoryTextCellMessage? = null

    private var previousMessage: BaseMessageModel? = null

    init {
        updateItem(item)
    }

    override fun updateItem(item: BaseMessageModel?) {
        super.updateItem(item)

        if (item == null) {
            dispose()
        } else {
            // The element at index + 1 acts as the previous message; for the final element
            // getOrNull gives null. If the item is absent, indexOf gives -1, so element 0 is used.
            previousMessage = items.getOrNull(items.indexOf(item) + 1)
            createCell(item)
        }
    }

    private fun createCell(item: BaseMessageModel): Node {
        if (cellMessage == null) {
            cellMessage = TicketHistoryTextCellMessage(item)
        }
        val date = item.date
        val isSameDay = isTheSameDay(date, previousMessage?.date)
        // The panel goes above this message when its neighbour is marked last-read; with no
        // neighbour the flag is false.
        val withNewMessagesPanel = previousMessage?.isLastRead ?: false
        val isLastMessage = items.first() == item
        item.setWithNewMessagesPanel(
            withNewMessagesPanel = withNewMessagesPanel
        )
        cellMessage?.bind(
            items.indexOf(item),
            item,
            isLastMessage,
            true,
            true,
            isSameDay,
            previousMessage?.author?.id == item.author.id,
            withNewMessagesPanel,
            false
        )
        // The holder is non-null here, because it was assigned above when missing.
        return cellMessage!!.nodeContent
    }

    override fun getNode(): Region {
        return cellMessage?.nodeContent ?: run {
            // A blank region keeps the list laid out when the cell has been disposed or never
            // bound.
            LogUtils.warning(javaClass.getShortClassName(), "cellMessage is null! Return blank region node ")
            Region()
        }
    }

    override fun dispose() {
        super.dispose()
        cellMessage?.onDestroy()
        cellMessage = null
        previousMessage = null
    }

}
