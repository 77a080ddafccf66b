/*
 * Renders one comment in a Flowless list by wrapping a TextCellMessage and exposing its node
 * through getNode. Each updateItem looks up the element that follows the item in items and derives
 * day, author and unread-panel flags against it. It then rebinds the same TextCellMessage, and a
 * null item disposes the cell.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.cells

import com.fenteno.desktop.base.ui.utils.isTheSameDay
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.TextCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.utils.getShortClassName
import javafx.collections.ObservableList
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.layout.Region

class CommentMessageCell(
    item: BaseMessageModel,
    items: ObservableList<BaseMessageModel>
) : FlowlessCell<BaseMessageModel, Region>(item, items) {

    private var cellMessage: IBaseCellItem? = null
    private var previousMessage: BaseMessageModel? = null

    init {
        updateItem(item)
    }

    override fun updateItem(item: BaseMessageModel?) {
        super.updateItem(item)
        if (item == null)
            dispose()
        else {
            // getOrNull yields null when item is the last element, so there is no neighbour to
            // compare against.
            previousMessage = items.getOrNull(items.indexOf(item) + 1)
            createCell(item)
        }
    }

    private fun createCell(item: BaseMessageModel): Node {
        // The TextCellMessage is built only once and is rebound on later updates until dispose
        // clears it.
        if (cellMessage == null) {
            cellMessage = TextCellMessage(item)
        }

        getNode().padding = Insets(0.0)
        val isSameDay = item.date.isTheSameDay(previousMessage?.date)
        val isTheSameAuthor = item.author.id == previousMessage?.author?.id
        // Example: the neighbour is marked isLastRead and item is not own, so the unread panel is
        // requested. With no neighbour the flag is false.
        val needToShowUnreadMessagesPanel = (previousMessage?.isLastRead ?: false) && !item.isOwn
        cellMessage?.bind(
            items.indexOf(item),
            item, false,
            true,
            true,
            isSameDay,
            isTheSameAuthor,
            needToShowUnreadMessagesPanel,
            false
        )
        return cellMessage!!.nodeContent
    }

    override fun dispose() {
        super.dispose()
        cellMessage?.onDestroy()
        previousMessage = null
        cellMessage = null
    }

    /**
     * After dispose, or before any cell exists, a new empty Region is returned and a warning is
     * logged.
     */
    override fun getNode(): Region {
        return cellMessage?.nodeContent ?: run {
            LogUtils.warning(getShortClassName(javaClass), "cellMessage is null! Return blank region node ")
            return@run Region()
        }
    }
}
