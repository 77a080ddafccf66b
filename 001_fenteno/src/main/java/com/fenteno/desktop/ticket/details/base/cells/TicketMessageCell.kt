/*
 * Wraps one ticket history message as a list cell for the chat view. It builds a
 * TicketHistoryTextCellMessage through its factory and binds it to the message and to the message
 * before it. Each item update looks up that previous message and then rebinds. Dispose destroys
 * the inner view so the next update builds a fresh one, and until then getNode returns an empty
 * Region.
 */
package com.fenteno.desktop.ticket.details.base.cells

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region

class TicketMessageCell @AssistedInject constructor(
    @Assisted item: BaseMessageModel,
    @Assisted items: ObservableList<BaseMessageModel>,
    private val logService: ILogService,
    private val ticketHistoryTextCellMessageFactory: TicketHistoryTextCellMessage.Factory
) : FlowlessCell<BaseMessageModel, Region>(item, items) {

    /**
     * These are declared before the init block so their initializers run first; placed after it,
     * they would reset the values that updateItem just set.
     */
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
            val index = items.indexOf(item)
            // The previous message sits one index later, so the list runs newest first: an item at
            // index 3 gets index 4. If the item is missing, indexOf gives -1 and index 0 is used;
            // past the end, the result is null.
            previousMessage = items.getOrNull(index + 1)
            //start recalculate cell content if item is changed
            createCell(item)
        }
    }

    private fun createCell(
        item: BaseMessageModel
    ): Node {
        // The inner view is made once and rebound on later updates; it is null again only after
        // dispose.
        if (cellMessage == null) {
            cellMessage = ticketHistoryTextCellMessageFactory.create(item)
        }
        val isNewDate = item.date.isTheSameDay(previousMessage?.date)
        val isNewMessage = previousMessage?.isLastRead ?: false
        // Because the list runs newest first, its head is the last message.
        val istLastMessage = items.first() == item
        val isShowNewMessagePanel = isNewMessage
        item.withNewMessagesPanel = isShowNewMessagePanel

        cellMessage?.bind(
            index = items.indexOf(item),
            model = item,
            isLastMessage = istLastMessage,
            isAvatarVisible = true,
            isNameVisible = true,
            isSameDay = isNewDate,//one day segment
            isSameAuthor = previousMessage?.author?.id == item.author.id,//don't hide author if another id
            isNewMessage = isShowNewMessagePanel,
            isConferenceMessage = false
        )

        // This is non-null here because the block above assigned it.
        return cellMessage!!.nodeContent
    }

    override fun getNode(): Region {
        return kotlin.run {
            cellMessage?.nodeContent
        } ?: Region().also {
            logService.warning(this::class.java.getShortClassName(), "cellMessage is null! Return blank region node ")
        }
    }

    override fun dispose() {
        super.dispose()
        cellMessage?.onDestroy()
        cellMessage = null
        previousMessage = null
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted item: BaseMessageModel, @Assisted items: ObservableList<BaseMessageModel>): TicketMessageCell
    }
}
