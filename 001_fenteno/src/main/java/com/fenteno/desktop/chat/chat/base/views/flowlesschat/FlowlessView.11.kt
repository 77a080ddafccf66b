package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList
import javafx.scene.layout.Region
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView(private val context: CoroutineContext, private val onResend: ((BaseMessageModel) -> Unit)? = null) : CoroutineScope {

    private var lastShiftClick = false

    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    private lateinit var messages: ObservableList<BaseMessageModel>

    private var newestMessageInChatId: String? = null

    private lateinit var contextMenu: ChatContextMenuBuilder

    // Repeatedly asks the flow to show the message as the last cell until it becomes visible
    // or the attempts run out, waiting briefly on the main thread between attempts.
    private suspend fun forceShowAsLastMessage(messageId: String, indexMessage: Int) {
        var tryToShowFirstVisibleCellCount = 0

        while (true) {
            val isShowing = flowlessView.visibleCells().any { (it.item as BaseMessageModel).id == messageId }

            // At most four attempts are made: the check runs with counts 0 to 3, each followed by
            // a try, and the loop stops once the count reaches 4, even if the message is still not
            // visible.
            if (isShowing || tryToShowFirstVisibleCellCount > 3) break

            flowlessView.showAsLast(indexMessage)
            // Laying out right after showAsLast makes visibleCells reflect the new position at the
            // next check.
            flowlessView.layout()

            tryToShowFirstVisibleCellCount++
            delayOnMain(this, 20)
        }
    }

    /**
     * Any exception, such as an index without a cell or message, is swallowed, so the call does
     * nothing.
     */
    fun playSearchAnimation(index: Int, needBackgroundAnimation: Boolean = true) = try {
        flowlessView.getCell(index).node.let {
            if (it is IBaseCellItem) {
                // The percentage is set even when needBackgroundAnimation is false; only the
                // animation is skipped.
                messages[index].backgroundAnimationPercentage = 1.0
                if (needBackgroundAnimation)
                    it.playSearchAnimation()
            }
        }
    } catch (e: Exception) {}

    internal fun clearAllBackgroundSelection() {
        messages.forEachIndexed { index, message ->
            message.backgroundAnimationPercentage = 0.0

            // Every model is reset, but only cells inside the visible range are stopped directly.
            val isVisibleCell = flowlessView.firstVisibleIndex <= index && index <= flowlessView.lastVisibleIndex

            if (isVisibleCell)
                (flowlessView.getCell(index).node as? IBaseCellItem)?.stopBackgroundAnimation()
        }

    }

    fun highlightSearchWords() {
        messages.forEachIndexed { index, message ->
            if (index <= flowlessView.lastVisibleIndex && flowlessView.firstVisibleIndex <= index) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.calculateHighlightRange()
            }
        }
    }

    fun clearAllHighlightsSearchWords() {
        messages.forEachIndexed { index, message ->
            message.wordFormsForHighlight = setOf()
            message.textForHighlight = ""

            if (index <= flowlessView.lastVisibleIndex && flowlessView.firstVisibleIndex <= index) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.calculateHighlightRange()
            }
        }

    }

    fun setNewMessageInChatId(messageId: String) {
        this.newestMessageInChatId = messageId
    }

    fun refreshChatView() {
        flowlessView.layout()
    }

    fun closeContextMenu() = contextMenu.hide()

    fun updateFilePercentage(id: String, progress: Int) {
        messages.forEachIndexed { index, message ->
            if (message.id != id && message.linkedMessageModel?.id != id)
                return@forEachIndexed

            val cell = flowlessView.getCell(index)

            (cell?.node as? BaseCellItem)?.apply {
                this.fileProgressArc?.progress = progress
            }
        }
    }

    fun setListViewPosition(newPosition: Double) {
        // newPosition is a fraction of the bar's range; 0.5 with a max of 800 gives 400.
        scrollPane.vbar.value = newPosition * scrollPane.vbar.max
    }

}
