package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.services.locale.ILocale
import javafx.collections.ObservableList
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow
import kotlin.math.abs

class FlowlessView(
    /**
     * Whether "##" in copied text is replaced with a double quote
     */
    private val needReplaceSpecSymbols: Boolean,
    /**
     * Messages
     */
    private var messages: ObservableList<BaseMessageModel>,
    /**
     * Locale service
     */
    private val localeService: ILocale,
    /**
     * Date time locale utils
     */
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
) : CoroutineScope {

    /**
     * Virtual flow showing the messages
     */
    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    /**
     * Index selection start
     */
    private var indexSelectionStart = 0
    /**
     * Index selection end
     */
    private var indexSelectionEnd = 0
    /**
     * Newest message in chat id
     */
    internal var newestMessageInChatId: String? = null
    /**
     * Shows or hides the scroll down button
     */
    internal var onShowButtonScrollDown: ((Boolean) -> Unit)? = null

    /**
     * Copy
     */
    fun copy(isForQuote: Boolean = false): String {
        val selectedMessages = getSelectedMessages()
        // Negative indexes mean no text-range selection (deselect sets both to -1), so only
        // whole-message selection can still produce text here.
        if ((indexSelectionStart < 0 || indexSelectionEnd < 0) && selectedMessages.isEmpty()) {
            return ""
        }
        var copyString = ""
        val copyTemplate = if (isForQuote) "%s, [%s]: %s" else "%s, [%s]:\n%s\n"
        // Whole-message selection takes precedence. The index range is used only when no message
        // is selected as a whole.
        if (selectedMessages.isEmpty()) {
            val startSelectionText = flowlessView.getCell(indexSelectionStart).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }
            val endSelectionText = flowlessView.getCell(indexSelectionEnd).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }
            val selectionMessagesCount = abs(indexSelectionStart - indexSelectionEnd)
            // Multi-message copy applies when the range spans more than two messages, or two
            // adjacent messages that both have selected text. For example, start 3 and end 4 with
            // text only in cell 4 copy just that cell, without a header.
            val isPartSelection = selectionMessagesCount > 0 && !(startSelectionText.isNullOrEmpty() || endSelectionText.isNullOrEmpty()) || selectionMessagesCount > 1
            if (!isPartSelection) {
                // When the start cell has no selected text, the selection text is in the end cell.
                val indexWithSelection = if (startSelectionText.orEmpty().isNotEmpty()) indexSelectionStart else indexSelectionEnd
                copyString += flowlessView.getCell(indexWithSelection).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }.orEmpty()
            } else {
                // the selection spans over multiple messages
                val startIndex = indexSelectionStart.clampMin(indexSelectionEnd)
                for (idx in indexSelectionStart.clampMax(indexSelectionEnd) downTo startIndex) {
                    val itemWithSelection = messages[idx]
                    val isAttachmentsFileItem = itemWithSelection is FileMessageModel
                    val selectedModel = flowlessView.getCell(idx).node.let { if (it is BaseCellItem) it else null } ?: continue
                    val selectedTextStartCharIndex = selectedModel.messageModel.selectIndexStart.clampMin(selectedModel.messageModel.selectIndexEnd)
                    val selectedTextEndCharIndex = selectedModel.messageModel.selectIndexStart.clampMax(selectedModel.messageModel.selectIndexEnd)
                    val selectedText = selectedModel.getSelectionText(isForQuote)?.let {
                        // A selection that does not begin at character 0 is marked "... ". File
                        // items are the exception when the selection starts exactly at the end of
                        // their first part's text. A message gets only one marker, and the leading
                        // one wins.
                        if (selectedTextStartCharIndex != 0) {
                            val textPart = selectedModel.parts.firstOrNull()?.text
                            if (!(isAttachmentsFileItem && textPart?.length == selectedTextStartCharIndex)) {
                                "... $it"
                            } else {
                                it
                            }
                        } else {
                            // A selection that starts at 0 but stops before endCharIndex is marked
                            // with a trailing " ...".
                            if (selectedTextEndCharIndex < selectedModel.endCharIndex) {
                                "$it ..."
                            } else {
                                it
                            }
                        }
                    }
                    if (selectedText != null) {
                        // The quote template is a single line with no line break, so the "\n"
                        // appended after it separates entries.
                        copyTemplate.format(itemWithSelection.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(itemWithSelection.date, "dd.MM.yyyy HH:mm"), selectedText).let {
                            copyString += it
                            copyString += "\n"
                        }
                    }
                }
            }
        } else {
            // Sorted by date so the copied order is chronological whatever order the messages were
            // selected in.
            selectedMessages.sortedBy { it.date }.forEach {
                // Messages without a BaseCellItem cell or with no parts text are skipped.
                val message = flowlessView.getCell(messages.indexOf(it)).node.let { node -> if (node is BaseCellItem) node else null }?.getPartsText(false) ?: return@forEach
                copyString += copyTemplate.format(it.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(it.date, "dd.MM.yyyy HH:mm"), message)
                // The non-quote template already ends with "\n", so only quote mode needs one
                // added.
                if (isForQuote) {
                    copyString += "\n"
                }
            }
        }

        return copyString
    }
    /**
     * Sets up selection indexes in case either side of selectionIndexStart -> selectionIndexEnd
     * turns out to be a non selectable element
     */
    private fun adjustSelectionIndexes() {
        val startCell = flowlessView.getCell(indexSelectionStart).node as? BaseCellItem
        if (startCell?.getSelectionText() == null) {
            // Moves start one step toward end. After adjusting start the method returns, so an
            // empty end cell is handled on a later call.
            if (indexSelectionStart > indexSelectionEnd) {
                indexSelectionStart -= 1
            } else if (indexSelectionStart < indexSelectionEnd) {
                indexSelectionStart += 1
            }
            return
        }
        val endCell = flowlessView.getCell(indexSelectionEnd).node as? BaseCellItem
        if (endCell?.getSelectionText() == null) {
            if (indexSelectionStart > indexSelectionEnd) {
                indexSelectionEnd += 1
            } else if (indexSelectionStart < indexSelectionEnd) {
                indexSelectionEnd -= 1
            }
        }
    }

    /**
     * Determines whether scroll down button should be shown and triggers onShowButtonScrollDown consumer
     */
    private fun setShowButtonScrollDown() {
        // The button is hidden only while the message at firstVisibleIndex is the one with
        // newestMessageInChatId.
        if (messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId) {
            onShowButtonScrollDown?.invoke(false)
        } else {
            onShowButtonScrollDown?.invoke(true)
        }
    }

    /**
     * Current scroll offset is far from the desired one, hence scroll manually...
     *
     * @param screenY - cursor position on screen
     */
    private fun selectionAutoscroll(screenY: Double): IBaseCellItem? {
        var lastAppearedCell: IBaseCellItem? = null
        val chatBounds = flowlessView.localToScreen(flowlessView.layoutBounds)
        val deltaTop = chatBounds.minY - screenY
        val deltaBot = screenY - chatBounds.maxY
        val cursorOutsideFeed = deltaTop > 0 || deltaBot > 0
        // selection start index is bigger in case selection goes to the bottom
        val selectionDirection = if (indexSelectionStart < indexSelectionEnd) {
            true
        } else if (indexSelectionStart > indexSelectionEnd) {
            false
        } else {
            null
        }
        if (chatBounds.minY > screenY) {
            // The square root makes scrolling speed grow slowly with distance. A cursor 100 px
            // outside scrolls 10 px per call, and one 25 px outside scrolls 5 px.
            val scrollValue = Math.sqrt(abs(deltaTop))
            flowlessView.scrollYBy(scrollValue)
            // While the cursor is outside the feed, the selection end jumps to the edge cell that
            // has just come into view.
            if (cursorOutsideFeed && selectionDirection == true && indexSelectionEnd < flowlessView.lastVisibleIndex) {
                indexSelectionEnd = flowlessView.lastVisibleIndex
            }
            // Returns the edge cell revealed by the scroll, or null when the cursor is within the
            // feed's vertical bounds.
            lastAppearedCell = flowlessView.getCell(flowlessView.lastVisibleIndex).node as? IBaseCellItem
        }
        if (chatBounds.maxY < screenY) {
            val scrollValue = Math.sqrt(abs(deltaBot))
            flowlessView.scrollYBy(-scrollValue)
            if (cursorOutsideFeed && selectionDirection == false && indexSelectionEnd > flowlessView.firstVisibleIndex) {
                indexSelectionEnd = flowlessView.firstVisibleIndex
            }
            lastAppearedCell = flowlessView.getCell(flowlessView.firstVisibleIndex).node as? IBaseCellItem
        }
        return lastAppearedCell
    }

    /**
     * Could be nullable
     */
    fun findMessageAt(y: Double) = flowlessView.visibleCells().find { message ->
        val messageBounds = message.node.localToScreen(message.node.boundsInLocal)
        // Bounds are in screen coordinates, so y must be a screen y. The range is inclusive, and
        // the first visible cell that matches wins at a shared border.
        val (minY, maxY) = messageBounds.let { Pair(it.minY, it.maxY) }
        y in minY..maxY
    }?.node as? IBaseCellItem

    /**
     * Clear selection
     */
    fun clearSelection() {
        deselect()
        messages.forEach {
            // -1 on both ends clears the message's character range. Only cells in the visible
            // range get their highlight recalculated.
            it.selectIndexStart = -1
            it.selectIndexEnd = -1
            val inRange = flowlessView.firstVisibleIndex <= messages.indexOf(it) && messages.indexOf(it) <= flowlessView.lastVisibleIndex
            if (inRange) {
                (flowlessView.getCell(messages.indexOf(it)).node as? BaseCellItem)?.apply {
                    calculateHighlightRange()
                }
            }
        }
    }

    /**
     * Deselect
     */
    fun deselect() {
        indexSelectionStart = -1
        indexSelectionEnd = -1
    }

    /**
     * Finds the visible cell showing the message with the given id
     */
    private fun getVisibleCellByMessageId(messageId: String): IBaseCellItem? {
        val cell = flowlessView.visibleCells().find { (it.item as BaseMessageModel).id == messageId }?.node
        return cell as? IBaseCellItem
    }

    /**
     * Copy text from model
     */
    fun copyTextFromModel(model: BaseMessageModel, needAuthorDateTitle: Boolean? = null) = run {
        if (model.state == MessageState.DELETED) {
            // Deleted messages copy as the localized placeholder, and ticket messages copy their
            // raw model text rather than cell text.
            localeService.tr("messages.message_deleted") + "\n"
        } else if (model is TicketMessageModel) {
            val orig = model.text
            (if (needReplaceSpecSymbols) orig.replace("##", "\"") else orig) + "\n"
        } else {
            (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let {
                // Unless the caller decides, the author/date title is included only when the cell
                // has no quote parts.
                val needTitle = needAuthorDateTitle ?: it.parts.none { it is QuoteChatPart || it is QuoteTitleChatPart || it is QuoteCommentChatPart }
                it.getPartsText(needTitle).let { x ->
                    if (needReplaceSpecSymbols) x?.replace("##", "\"") else x
                }
            }
        } ?: ""
    }

    /**
     * Copy text from model for reroute
     */
    fun copyTextFromModelForReroute(model: BaseMessageModel) = run {
        // Rerouted text always gets the author/date header, whether or not the message contains
        // quotes.
        val copyTemplate = "%s, [%s]:\n%s\n"
        if (model.state == MessageState.DELETED) {
            localeService.tr("messages.message_deleted") + "\n"
        } else if (model is TicketMessageModel) {
            val orig = model.text
            (if (needReplaceSpecSymbols) orig.replace("##", "\"") else orig) + "\n"
        } else {
            (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let {
                it.getPartsText(false)?.let { x -> if (needReplaceSpecSymbols) x.replace("##", "\"") else x }?.let { part ->
                    copyTemplate.format(model.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(model.date, "dd.MM.yyyy HH:mm"), part)
                }
            }
        } ?: ""
    }

}
