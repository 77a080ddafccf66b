/*
 * Shows one comment message inside a FlowlessCell by wrapping a text cell that a TextCellMessage
 * factory builds. Each updateItem call looks up a neighbouring entry in the shared observable list
 * and passes layout flags to that text cell. The text cell is created once and reused until
 * dispose releases it. getNode hands out the text cell's content, or a blank Region when no text
 * cell exists.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.cells

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.ObservableList
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.layout.Region

class CommentMessageCell @AssistedInject constructor(
    @Assisted item: BaseMessageModel,
    @Assisted items: ObservableList<BaseMessageModel>,
    private val textCellMessageFactory: TextCellMessage.Factory,
    private val logService: ILogService
) : FlowlessCell<BaseMessageModel, Region>(item, items) {

    init {
        updateItem(item)
    }

    override fun updateItem(item: BaseMessageModel?) {
        super.updateItem(item)
        if (item != null) {
            // The entry after this one in the list counts as the previous message, so an item at
            // index 3 is compared with index 4. At the end of the list getOrNull gives null, which
            // makes isNewMessage false.
            previousMessage = items.getOrNull(items.indexOf(item) + 1)
            createCell(item)
        } else {
            // A null item means the cell is being cleared, so the text cell is released rather
            // than rebound.
            dispose()
        }
    }

    private var previousMessage: BaseMessageModel? = null

    private var cellMessage: IBaseCellItem? = null

    private fun createCell(item: BaseMessageModel): Node {
        // The text cell is built only on the first call, and later updates just rebind it with the
        // new model.
        if (cellMessage == null) {
            cellMessage = textCellMessageFactory.create(item)
        }
        node.padding = Insets(0.0)
        // Avatar and name are always shown, and the cell is never treated as the last or a
        // conference message. The new-message marker is set only when the previous message is the
        // last read one and this one is not the user's own.
        cellMessage?.bind(
            index = items.indexOf(item),
            model = item,
            isLastMessage = false,
            isAvatarVisible = true,
            isNameVisible = true,
            isSameDay = item.date.isTheSameDay(previousMessage?.date),
            isSameAuthor = item.author.id == previousMessage?.author?.id,
            isNewMessage = previousMessage?.isLastRead == true && !item.isOwn,
            isConferenceMessage = false,
        )

        return cellMessage!!.nodeContent
    }

    /**
     * Clearing both references after onDestroy makes the next createCell build a fresh text cell.
     */
    override fun dispose() {
        super.dispose()
        cellMessage?.onDestroy()
        previousMessage = null
        cellMessage = null
    }

    override fun getNode(): Region {
        // When no text cell exists, a warning is logged and an empty Region is returned so callers
        // still get a node.
        return cellMessage?.nodeContent ?: run {
            logService.warning(
                tag = javaClass.getShortClassName(),
                message = "cellMessage is null! Return blank region node "
            )
            Region()
        }
    }

    /**
     * Only the item and the list are supplied by the caller; the factory and logger come from
     * injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted item: BaseMessageModel,
            @Assisted items: ObservableList<BaseMessageModel>,
        ): CommentMessageCell
    }
}
