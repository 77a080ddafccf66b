package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var topTicketContent: AnchorPane

    private lateinit var parametersTabContent: VBox

    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

    private lateinit var clipRoundedCornersDescription: Rectangle
    private lateinit var clipRoundedCornersHistory: Rectangle
    private lateinit var clipRoundedCornersHistoryList: Rectangle

    private lateinit var ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private lateinit var ticketFileListView: TicketFileListView

    private lateinit var historyMainContainer: StackPane
    private lateinit var historyFeed: FlowlessView

    private lateinit var eyeButton: EyeButton

    private lateinit var messageField: RichInputField

    private lateinit var promtTextForMessageField: Text

    private lateinit var quoteAndEditPanel: QuoteAndEditPane

    private lateinit var buttonSmiles: IconButton

    private lateinit var buttonSendMessage: IconButton

    private lateinit var ticketTabContainer: StackPane

    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var additionalFieldPromptTextListener: ChangeListener<Number>

    private lateinit var insertFilesEvent: EventHandler<InsertFilesEvent>

    private var downKeyCount = 0
    private var isCaretAtLastSymbol = false
    private var manualEditModel: BaseMessageModel? = null
    private var previousText: String = ""

    private var isEditMode: Boolean = false
    private var isFieldEmpty: Boolean = false

    private val parametersTabScrollPaneLambda = { _: ObservableValue<out Number>, _: Number, _: Number ->
        changePopupState()
    }

    private fun stopAllAnimationTimeline() {
        ticketFileListView.stopAllAnimationTimeline()
    }

    internal fun changeFocusOnTextAreaTabPressed() {

        // Tab cycles summary, then description, then solution, then back to summary. When none of
        // the three has focus, nothing changes.
        when {
            summaryTicketTextField.isTextAreaInFocus() -> {
                descriptionTicketTextField.setTextAreaFocus()
                descriptionTicketTextField.ensureVisible()

            }
            descriptionTicketTextField.isTextAreaInFocus() -> {
                solutionTicketTextField.setTextAreaFocus()
                solutionTicketTextField.ensureVisible()
            }
            solutionTicketTextField.isTextAreaInFocus() -> {
                summaryTicketTextField.setTextAreaFocus()
                summaryTicketTextField.ensureVisible()
            }
        }


    }
    fun setSplitPanePartWidth(ticketWindowMinWidth: Double) {
        // Both halves get the same minimum. For example, 800 gives (800 - 64) / 2 = 368 for each.
        ticketTabContainer.minWidth = (ticketWindowMinWidth - (16.0 * 4.0)).div(2.0)
        historyMainContainer.minWidth = (ticketWindowMinWidth - (16.0 * 4.0)).div(2.0)
    }

    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ticketDeadline.ensureVisible()
    }

    fun addEyeButtonToScene() {
        // The guard prevents adding the button twice, since JavaFX rejects duplicate children.
        if (!topTicketContent.children.contains(eyeButton)) {
            topTicketContent.children.add(eyeButton)
        }
    }

    fun setShadowingState(state: Boolean) {
        // The state is set only when it differs from the requested value.
        if (state && eyeButton.state == EyeButton.EyeButtonState.OFF) {
            eyeButton.state = EyeButton.EyeButtonState.ON
        } else if (!state && eyeButton.state == EyeButton.EyeButtonState.ON) {
            eyeButton.state = EyeButton.EyeButtonState.OFF
        }
    }

    fun setEyeButtonEnabledState(enabled: Boolean) {
        eyeButton.isDisable = !enabled
    }

    private fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        EmojiPane.show(screenX, screenY, ownerNode) {
            // The emoji is inserted at the start of the selection.
            messageField.insertText(messageField.selection.start, it)
        }
    }

    fun getMessageFieldText(): String {
        return messageField.text
    }

    fun clearMessageText() {
        messageField.clear()
        // The close animation runs only while the pane is showing something.
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun restoreText(text: String) {
        messageField.setRawText(text)
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun restoreQuoteText(messageId: String?, quote: String, author: String?, authorId: String?, date: String?) {
        quoteAndEditPanel.showQuote(
            messageId,
            quote,
            author,
            date,
            authorId = authorId,
            withFile = false
        )
    }

    fun checkSpelling() {
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    private fun onSendMessage() {
        // The text is trimmed and invalid Unicode is stripped before the check. Input that is
        // blank after that sends nothing and leaves the field as it is.
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        if (newText.isBlank()) return

        when (quoteAndEditPanel.statePane) {
            // The stored prefix from prepareAndEditMessage is put back in front of the edited
            // text, so only the last block of the message changes.
            QuoteAndEditPaneState.EDIT -> fragment.sendEditMessage(
                manualEditModel ?: historyFeed.shadowActiveItem as TicketHistoryItemModel,
                quoteAndEditPanel.quoteForEditingMessage + newText
            )
            QuoteAndEditPaneState.EMPTY -> fragment.sendMessage(newText)
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> fragment.sendMessage(
                quoteAndEditPanel.getContent(newText.length) + "\n" + newText
            )
            else -> {
            }
        }
        // After an edit is sent, the draft typed before editing began is put back into the field.
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
        }
    }

    fun getTextForDraft(): String? {
        // An empty field gives null rather than "".
        return messageField.rawText.ifEmpty { null }
    }

    fun getQuoteAuthorForDraft() = quoteAndEditPanel.authorQuote

    fun getQuoteDateForDraft() = quoteAndEditPanel.quoteDate

    fun getAuthorIdForDraft() = quoteAndEditPanel.authorId

    /**
     * A quote is returned only in quote states with non-empty content. EDIT and EMPTY give null,
     * so an edit is never saved as a quote draft.
     */
    fun getQuoteForDraft() = if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EDIT
        && quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY && quoteAndEditPanel.getContent().isNotEmpty()
    ) {
        quoteAndEditPanel.originalText
    } else {
        null
    }


    fun getQuoteMessageIdForDraft() = quoteAndEditPanel.messageId

    fun getQuoteReplyCoordsForDraft() = quoteAndEditPanel.getQuoteTextCoords()

    fun getQuotePreviewForDraft() = quoteAndEditPanel.preview
    fun getQuoteWithFileForDraft() = quoteAndEditPanel.withFile


    fun quoteMessage(message: BaseMessageModel) {
        historyFeed.scrollTo(downKeyCount)

        quoteAndEditPanel.showQuote(
            message.id,
            if (message.state == MessageState.DELETED) {
                tr("messages.message_deleted")
            } else {
                // "##" in the message text is shown as a double quote in the quote pane.
                message.text.replace("##", "\"")
            },
            message.author.name,
            message.date.toLocalizedString("dd.MM.yyyy HH:mm"),
            authorId = message.author.id,
            quoteTextCoords = "",
            withFile = message is FileMessageModel,
            preview = (message as? FileMessageModel)?.preview
        )
        messageField.clear()
    }

    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()

        // Keys with modifiers, an empty history or a pane showing a forward skip quote and edit
        // navigation.
        if (key.isControlDown || key.isShiftDown || key.isAltDown || historyFeed.messages.isEmpty()
            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE
        ) {
            return
        }

        val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
        val currentLinesCount = messageField.getParagraphLinesCount(0)

        // This is true when the caret is on the last visual line of the first paragraph.
        isCaretAtLastSymbol = currentCaretLine == currentLinesCount - 1

        when (key.code) {
            KeyCode.UP -> {
                // UP moves the index forward by one. It only does so when the field is empty and
                // the pane was not opened from the chat.
                if (
                    !quoteAndEditPanel.calledFromChat && (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                            || (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol))
                    && messageField.text.isEmpty()
                ) {
                    chooseChatItemOnKeyPress(1)
                }
            }
            KeyCode.DOWN -> {
                // At -1 no item is selected, so DOWN opens editing instead of moving the index.
                if (downKeyCount == -1) {
                    if ((quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && messageField.text.isEmpty())
                        || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                        || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                    ) {
                        fragment.startEditMessage()
                    }
                } else if (downKeyCount >= 0 && isCaretAtLastSymbol) {
                    if (messageField.text.isEmpty()) {
                        chooseChatItemOnKeyPress(-1)
                    }
                }
            }
            else -> {
            } //another key
        }
    }

    fun editMessage(message: TicketHistoryItemModel) {
        historyFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        // The draft is saved before the field is overwritten with the message being edited.
        fragment.saveMessageDraft()
        // previousText is captured only on the first entry into edit mode. Moving from one edited
        // message to another keeps the original draft, not the text of the earlier edit.
        if (!isEditMode) {
            if (messageField.rawText.isNotNullOrEmpty()) {
                previousText = messageField.rawText
                isFieldEmpty = false
            }
        }
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // Splitting on the separator line gives more than two parts only when earlier text
        // precedes the last block. Everything before the last part, including the final separator,
        // becomes the quote prefix. Only the last part goes into the field. For example, "A" + sep
        // + "B" + sep + "C" yields the prefix "A" + sep + "B" + sep and the editable text "C".
        val textForEditing = message.text.split("====================\n").toMutableList().let {
            if (it.size > 2) {
                val quoteLength = message.text.length - it.last().length
                quoteAndEditPanel.setQuoteForEditingMessage(message.text.take(quoteLength))
                it.last()

            } else {
                // With one separator or none, the whole text is editable and no prefix is kept.
                quoteAndEditPanel.setQuoteForEditingMessage("")
                message.text
            }
        }
        (quoteAndEditPanel).showEdit(message.id, message.text.replace("##", "\""), false)
        messageField.setRawText(textForEditing)
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    private fun restorePreviousText() {
        messageField.setRawText(previousText)
    }

    fun isEditPaneOpen() = quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT

    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        // The index is capped at the last message. DOWN only calls this while the count is >= 0,
        // so it never drops below -1. Reaching -1 resets the selection.
        downKeyCount += changeValueDownKeyCount

        if (downKeyCount > historyFeed.messages.size - 1) {
            downKeyCount = historyFeed.messages.size - 1
        } else if (downKeyCount == -1) {
            clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    fun clearVariables(force: Boolean = false) {
        // force skips the pane-state check. Otherwise the reset only happens while
        // isEditOtQuoteState() holds.
        if (force || quoteAndEditPanel.isEditOtQuoteState()) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun scrollToBottom() = historyFeed.scrollToBottomPosition()


    fun feedIsBottom(): Boolean = historyFeed.isPositionInTop()

    fun showAtFirst() = historyFeed.scrollTo(0)


    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()
    }

    /**
     * Bindings, listeners and the event handler are released before the controls are destroyed.
     * super.onDestroy() runs last.
     */
    override fun onDestroy() {
        eyeButton.onDestroy()
        promtTextForMessageField.visibleProperty().unbind()
        clipRoundedCornersDescription.widthProperty().unbind()
        clipRoundedCornersDescription.heightProperty().unbind()
        clipRoundedCornersHistory.widthProperty().unbind()
        clipRoundedCornersHistory.heightProperty().unbind()
        clipRoundedCornersHistoryList.widthProperty().unbind()
        clipRoundedCornersHistoryList.heightProperty().unbind()
        parametersTabContent.widthProperty().removeListener(additionalFieldPromptTextListener)
        stopAllAnimationTimeline()

        messageField.removeEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)
        messageField.onDestroy()

        buttonSmiles.onDestroy()
        buttonSendMessage.onDestroy()

        quoteAndEditPanel.onDestroy()
        super.onDestroy()
    }

    private companion object {
        /**
         * Each factory takes the fragment and returns the per-file callback that the file list or
         * its context menu calls.
         */
        val ticketFileContextMenuBuilderLambda = {fragment: TicketsFragment ->
            { fileId: String -> fragment.checkCanDeleteFile(fileId) }
        }
        val ticketFileContextMenuBuilderLambda1 = {fragment: TicketsFragment ->
            { fileId: String -> fragment.checkCanSaveAsFile(fileId) }
        }
        val ticketFileListViewLambda = {fragment: TicketsFragment ->
            { fileId: String, filePath: String -> fragment.changeFileDownloadState(fileId, filePath) }
        }
    }
}
