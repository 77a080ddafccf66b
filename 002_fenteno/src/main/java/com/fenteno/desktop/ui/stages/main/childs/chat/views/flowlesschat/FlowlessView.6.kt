package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.chat.part.textflow.QuoteChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.geometry.Bounds
import javafx.scene.Cursor
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.fxmisc.flowlessconnect.VirtualFlow
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Coroutines launched from this class run on Dispatchers.Main through MainScope.
 */
class FlowlessView() : CoroutineScope by MainScope() {

    private var messages: ObservableList<BaseMessageModel> = FXCollections.observableArrayList<BaseMessageModel>()

    private val enableNewSelectionMessages: Boolean = true

    /**
     * -1 on both indexes means there is no selection.
     */
    private var indexSelectionStart = -1
    private var indexSelectionEnd = -1

    private var messageSelectionMode: Boolean = false
    internal var selectionModeInitByDrag: Boolean = false
    private var startSelect: Boolean = false
    private var newestMessageInChatId: String? = null
    private var onShowButtonScrollDown: ((Boolean) -> Unit)? = null

    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private var firstSelectionCell: IBaseCellItem? = null
    private var lastYCoord: Double? = null
    fun copy(isForQuote: Boolean = false): String {
        val selectedMessages = selectedMessages
        if ((indexSelectionStart >= 0 && indexSelectionEnd >= 0)
            || selectedMessages.isNotEmpty()
        ) {
            val copyBuilder = StringBuilder()
            // Fields are author name, date as dd.MM.yyyy HH:mm, then message text. The quote form
            // keeps each message on one line, and a newline is appended after each one below.
            val copyTemplate: String = if (isForQuote) "%s, [%s]: %s" else "%s, [%s]:\n%s\n"

            if (selectedMessages.isEmpty()) {
                val startText = (flowlessView.getCell(indexSelectionStart).node as? BaseCellItem)?.getSelectionText(isForQuote)
                // When the start cell has no selected text, the text is taken from the end cell
                // instead, so a drag that began on a cell with nothing selected still copies
                // something.
                val indexWithSelection = if ((startText?.length ?: 0) > 0) indexSelectionStart else indexSelectionEnd
                copyBuilder.append((flowlessView.getCell(indexWithSelection).node as? BaseCellItem)?.getSelectionText(isForQuote) ?: "")
            } else {
                // Whole-message copy is ordered by message date, not by the order the messages
                // were selected.
                selectedMessages.sortedBy { it.date }.forEach { message ->
                    (flowlessView.getCell(messages.indexOf(message)).node as? BaseCellItem)?.let { cellItem ->
                        copyBuilder.append(
                            String.format(copyTemplate, message.author.name, toLocalizedString(message.date, "dd.MM.yyyy HH:mm"), cellItem.getPartsText(false))
                        )
                        if (isForQuote) copyBuilder.append("\n")
                    }
                }
            }
            return copyBuilder.toString()
        }
        println("HELLO")
        return ""
    }
    /**
     * Moves one boundary a single step toward the other when its cell yields no selection text.
     * The start index is checked first, so only one index changes per call.
     */
    private fun adjustSelectionIndexes() {
        // Проверяем индексы ячейки начала выделения
        val startCell = (flowlessView.getCell(indexSelectionStart).node as? BaseCellItem)?.getSelectionText()
        if (startCell == null) {
            if (indexSelectionStart > indexSelectionEnd) indexSelectionStart--
            else if (indexSelectionStart < indexSelectionEnd) indexSelectionStart++
        } else {
            val endCell = (flowlessView.getCell(indexSelectionEnd).node as? BaseCellItem)?.getSelectionText()
            if (endCell == null) {
                if (indexSelectionStart > indexSelectionEnd) indexSelectionEnd++
                else if (indexSelectionStart < indexSelectionEnd) indexSelectionEnd--
            }
        }
    }

    private fun setShowButtonScrollDown() {
        // The scroll-down button is hidden only while the first visible message is the one whose
        // id is newestMessageInChatId.
        if (messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId)
            onShowButtonScrollDown?.invoke(false)
        else
            onShowButtonScrollDown?.invoke(true)
    }

    private fun selectionAutoscroll(screenY: Double) {
        Platform.runLater {
            val chatBounds: Bounds = flowlessView.localToScreen(flowlessView.layoutBounds)
            val scrollStepUp = chatBounds.minY - screenY
            val scrollStepDown = screenY - chatBounds.maxY


            val cursorOutSideChat = scrollStepUp > 0 || scrollStepDown > 0

            val selectDirectionIsNext = when {
                indexSelectionStart < indexSelectionEnd -> true
                indexSelectionStart > indexSelectionEnd -> false
                else -> null
            }

            if (!messageSelectionMode && !cursorOutSideChat) {
                // Before selection mode starts, while the cursor stays over the cell where the
                // drag began, nothing scrolls and selection mode is not entered.
                val firstSelectionIndex = messages.indexOf(firstSelectionCell?.messageModel)
                if (firstSelectionIndex in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                    val firstSelectionNode = flowlessView.getCell(firstSelectionIndex).node as Region
                    val firstSelectionBounds = firstSelectionNode.localToScreen(firstSelectionNode.layoutBounds)
                    // Курсор всё ещё над ячейкой, с которой началось выделение
                    if (screenY in firstSelectionBounds.minY..firstSelectionBounds.maxY) return@runLater
                }
            }

            if (!enableNewSelectionMessages) return@runLater

            if (chatBounds.minY > screenY) {
                //Скролл вверх
                flowlessView.scrollYBy(sqrt(abs(scrollStepUp)))
                // Если скроллинг произошёл вверх, а курсор за пределами BoundBox, индекс должен смещаться
                if (cursorOutSideChat) {
                    // The end index follows the scroll only when the selection runs toward higher
                    // indexes. When start equals end the direction is null and neither index
                    // moves.
                    if (selectDirectionIsNext == true) {
                        if (indexSelectionEnd < flowlessView.lastVisibleIndex) indexSelectionEnd =
                            flowlessView.lastVisibleIndex
                    }
                }

                (flowlessView.getCell(flowlessView.lastVisibleIndex).node as? BaseCellItem)?.let {
                    manageSelectNode(it, screenY.toInt())
                }
            }
            if (chatBounds.maxY < screenY) {
                //Скролл вниз
                flowlessView.scrollYBy(-sqrt(abs(scrollStepDown)))

                if (cursorOutSideChat) {
                    // This is the mirror of the upward case: the end index follows only when the
                    // selection runs toward lower indexes.
                    if (selectDirectionIsNext == false) {
                        if (indexSelectionEnd > flowlessView.firstVisibleIndex) indexSelectionEnd =
                            flowlessView.firstVisibleIndex
                    }

                }
                (flowlessView.getCell(flowlessView.firstVisibleIndex).node as? BaseCellItem)?.let {
                    manageSelectNode(it, screenY.toInt())
                }
            }

            if (screenY in chatBounds.minY..chatBounds.maxY) {
                if (startSelect) {
                    if (!messageSelectionMode) {
                        // The first in-bounds move of a drag switches to message selection mode
                        // and marks that the mode came from dragging.
                        selectionModeInitByDrag = true
                        enterSelectionMode()
                        firstSelectionCell?.let {
                            manageSelectNode(it, screenY.toInt())
                        }
                    } else {
                        findMessageAt(screenY)?.let {
                            manageSelectNode(it, screenY.toInt())
                        }
                    }
                    flowlessView.cursor = Cursor.TEXT
                    lastYCoord = screenY
                }
            }
        }
    }


    /**
     * y is in screen coordinates. Bounds are inclusive, so on a shared edge the earlier visible
     * cell wins.
     */
    fun findMessageAt(y: Double): IBaseCellItem? =
        flowlessView.visibleCells().find { (it.node as Region).localToScreen(it.node.boundsInLocal).let { it.minY <= y && y <= it.maxY } }?.let { it.node as? IBaseCellItem }


    fun clearSelection() {
        deselect()
        // Every model's range is reset to -1, but highlights are recalculated only for cells in
        // the visible index range.
        messages.forEach { message ->
            message.selectIndexStart = -1
            message.selectIndexEnd = -1

            if (
                flowlessView.firstVisibleIndex <= messages.indexOf(message) &&
                messages.indexOf(message) <= flowlessView.lastVisibleIndex
            )
                (flowlessView.getCell(messages.indexOf(message)).node as? BaseCellItem)?.calculateHighlightRange()
        }
    }

    fun deselect() {
        indexSelectionStart = -1
        indexSelectionEnd = -1
    }

    private fun getVisibleCellByMessageId(messageId: String): IBaseCellItem? = flowlessView.visibleCells().find { (it.item as BaseMessageModel).id == messageId }?.node as? IBaseCellItem
    /**
     * When true, copied text has each "##" replaced by a double quote.
     */
    private val needReplaceSpecSymbols: Boolean = false

    fun copyTextFromModel(model: BaseMessageModel, needAuthorDateTitle: Boolean? = null): String {
        return when {
            // Deleted messages copy as the localized placeholder and ticket messages as raw text,
            // whatever the flag is.
            model.state == MessageState.DELETED -> {
                tr("messages.message_deleted") + "\n"
            }
            model is TicketMessageModel -> {
                ((if (needReplaceSpecSymbols) model.text.replace("##", "\"") else model.text) + "\n")
            }
            else -> {
                (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let { cell ->
                    (needAuthorDateTitle ?: (cell.parts.firstOrNull { it is QuoteChatPart } == null && cell.parts.firstOrNull { it is QuoteTitleChatPart } == null && cell.parts.firstOrNull { it is QuoteCommentChatPart } == null)).let { boolean ->
                        cell.getPartsText(boolean).let { if (needReplaceSpecSymbols) it.replace("##", "\"") else it }
                    }
                } ?: ""
            }

        }
    }

    fun copyTextFromModelForReroute(model: BaseMessageModel): String {
        val copyTemplate: String = "%s, [%s]:\n%s\n"
        return when {
            model.state == MessageState.DELETED -> {
                tr("messages.message_deleted") + "\n"
            }
            model is TicketMessageModel -> {
                ((if (needReplaceSpecSymbols) model.text.replace("##", "\"") else model.text) + "\n")
            }
            else -> {
                (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let { cell ->
                    (cell.getPartsText(false).let { if (needReplaceSpecSymbols) it.replace("##", "\"") else it }).let {
                        // Unlike copyTextFromModel, ordinary messages here always get the author
                        // and date header.
                        String.format(copyTemplate, model.author.name, toLocalizedString(model.date, "dd.MM.yyyy HH:mm"), it)
                    }
                } ?: ""
            }
        }
    }
}
