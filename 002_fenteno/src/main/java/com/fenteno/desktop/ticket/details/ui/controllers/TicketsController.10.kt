package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    private val localeService: ILocale
    private val dateTimeUtils: IDateTimeLocaleUtils
    private val messageField: RichInputField
    private val quoteAndEditPanel: QuoteAndEditPane
    private val historyFeed: FlowlessView
    private var topTicketContent: AnchorPane
    private val mainTicketContainer: StackPane
    private val mainTicketSplitPane: SplitPane
    private var parametersTabScrollPane: ScrollPane
    private var parametersTabContent: VBox
    private val ticketDeadline: DateHourMaskedTextFieldWithError
    private val clipRoundedCornersDescription: Rectangle
    private val clipRoundedCornersHistory: Rectangle
    private val clipRoundedCornersHistoryList: Rectangle
    private val ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private val ticketFileListView: TicketFileListView
    private val historyMainContainer: StackPane
    private val promtTextForMessageField: Text
    private val buttonSmiles: IconButton
    private val buttonSendMessage: IconButton
    private val ticketTabContainer: StackPane
    private val trackButton: TrackButton
    val ticketStatusButton: MenuButton
    private var summaryTicketTextField: TextAreaWithError
    private var descriptionTicketTextField: TextAreaWithError
    private var solutionTicketTextField: TextAreaWithError

    private val additionalFieldPromptTextListener: ChangeListener<Number>

    /**
     * This is -1 while no history item is picked by keyboard. Otherwise it is an index into
     * historyFeed.messages.
     */
    private var downKeyCount = -1
    private var isCaretAtLastSymbol = true
    private var manualEditModel: BaseMessageModel? = null
    private var previousText = ""
    var isEditMode = false
    var isFieldEmpty = true

    private val insertFilesEvent = EventHandler<InsertFilesEvent> {
        fragment.addFilesFromMessageField(it.files)
    }

    private fun saveAsFileClick() {
        ticketFileListView.selectionModel.selectedItem?.let { ticketFileModel ->
            fragment.saveAsFileClick(ticketFileModel)
        }
    }

    private fun onOpenInDirectory() {
        ticketFileListView.selectionModel.selectedItem?.let { ticketFileModel ->
            fragment.showFileInDirectory(ticketFileModel)
        }
    }

    private fun showFile() {
        ticketFileListView.selectionModel.selectedItem?.let { ticketFileModel ->
            fragment.showFile(ticketFileModel)
        }
    }

    fun getParametersScrollVValue(): Double = parametersTabScrollPane.vvalue

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) =
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)

    fun setTicketMainContentMinHeightDiff(diff: Double) {
        // The 420 base is shrunk by the given difference. For example, a difference of 20 gives a
        // minimum height of 400.
        mainTicketContainer.minHeight = 420.0 - diff
        mainTicketSplitPane.minHeight = 420.0 - diff
    }

    fun showFileContextMenu(screenX: Double, screenY: Double) {
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    fun isStatusButtonFilled(): Boolean = ticketStatusButton.items.isNotEmpty()

    /**
     * The cast throws unless userData already holds the selected status id as a String.
     */
    fun getSelectedStatusId(): String = ticketStatusButton.userData as String

    /*
    * Останавливаем анимацию
    * */
    private fun stopAllAnimationTimeline() {
        ticketFileListView.stopAllAnimationTimeline()
    }

    /**
     * Tab cycles summary, then description, then solution, then back to summary. Nothing happens
     * when none of them has focus.
     */
    private fun changeFocusOnTextAreaTabPressed() {
        when {
            summaryTicketTextField.isTextAreaInFocus() -> {
                descriptionTicketTextField.setTextAreaFocus()
                ensureVisible(descriptionTicketTextField)
            }

            descriptionTicketTextField.isTextAreaInFocus() -> {
                solutionTicketTextField.setTextAreaFocus()
                ensureVisible(solutionTicketTextField)
            }

            solutionTicketTextField.isTextAreaInFocus() -> {
                summaryTicketTextField.setTextAreaFocus()
                ensureVisible(summaryTicketTextField)
            }
        }
    }

    fun setSplitPanePartWidth(ticketWindowMinWidth: Double) {
        // The space left after 64 pixels is split evenly between the two panes. For example, a
        // width of 864 gives each pane at least 400.
        ticketTabContainer.minWidth = (ticketWindowMinWidth - 64.0) / 2
        historyMainContainer.minWidth = (ticketWindowMinWidth - 64.0) / 2
    }

    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ensureVisible(ticketDeadline)
    }

    fun addTrackButtonToScene() {
        // JavaFX rejects the same node being added twice to one children list, so the button is
        // added only once.
        if (!topTicketContent.children.contains(trackButton)) {
            topTicketContent.children.add(trackButton)
        }
    }

    fun setShadowingState(
        isSubscribed: Boolean,
        subscriptionType: String?,
    ) {
        trackButton.setState(
            when {
                !isSubscribed -> TrackButton.TrackButtonState.OFF
                // A subscription counts as messages-only when its type matches the API form of
                // MESSAGES. Any other subscribed type shows as fully on.
                subscriptionType == TicketSubscriptionType.MESSAGES.toApi() -> TrackButton.TrackButtonState.TRACK_MESSAGES
                else -> TrackButton.TrackButtonState.ON
            }
        )
    }

    fun setTrackButtonEnabledState(enabled: Boolean) {
        trackButton.isDisable = !enabled

    }

    /**
     * Показать окно со смайлами.
     * [screenX] и [screenY] - координаты отображения окна на экране.
     */
    private fun showSmilesPane(
        screenX: Double,
        screenY: Double,
        ownerNode: Node,
    ) {
        fragment.showSmilesPane(screenX, screenY, ownerNode) { text: String ->
            messageField.insertTextInCaretPosition(text)
        }
    }

    fun getMessageFieldText(): String = messageField.text

    /**
     * Очистить введенный текст в поле
     * */
    fun clearMessageText() {
        messageField.clear()
        fragment.clearTags()
        // The close animation runs only when a quote or edit is actually shown.
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    /**
     * Восстановить текст черновика в поле ввода сообщения
     * */
    fun restoreText(text: String) {
        messageField.setRawText(text)
        // The caret is moved to the end and followed, so the restored draft's end is in view.
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    /**
     * Восстановить цитату для черновика
     * */
    fun restoreQuoteText(
        messageId: String?,
        quote: String,
        author: String?,
        authorId: String?,
        date: String?,
    ) {
        quoteAndEditPanel.showQuote(messageId, quote, author, date, authorId = authorId, withFile = false)
    }

    fun checkSpelling() {
        // Old spelling marks are cleared before a fresh check, so stale marks do not remain.
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    /**
     * Отправить сообщение в чат
     */
    private fun onSendMessage() {
        // Проверка на случай если строка состоит из пробелов или пустая оттримми и ничего не отправляем
        val newText =
            removeInvalidUnicodeChars(messageField.rawText.trim())

        if (newText.isNotBlank()) {
            when (quoteAndEditPanel.statePane) {
                QuoteAndEditPaneState.EDIT -> {
                    // The edit target falls back to the feed's active item when no model was
                    // stored by prepareAndEditMessage. That item must then be a
                    // TicketHistoryItemModel, or the cast throws. The quote prefix split off while
                    // editing is put back in front of the new text.
                    fragment.sendEditMessage(
                        manualEditModel ?: historyFeed.shadowActiveItem as TicketHistoryItemModel,
                        "${quoteAndEditPanel.quoteForEditingMessage}$newText"
                    )
                }

                QuoteAndEditPaneState.EMPTY ->
                    fragment.sendMessage(
                        newText
                    )

                QuoteAndEditPaneState.QUOTE_MESSAGE,
                QuoteAndEditPaneState.QUOTE_TEXT ->
                    fragment.sendMessage(
                        "${quoteAndEditPanel.getContent(newText.length)}\n$newText"
                    )

                else -> {}
            }

            // After an edit is sent, the text typed before editing replaces the sent text in the
            // field.
            if (isEditPaneOpen() && isEditMode) {
                restorePreviousText()
            }
        }
    }

    fun getTextForDraft(): String? =
        with(messageField.rawText) {
            // An empty field gives null, meaning there is no draft text to keep.
            this.ifEmpty { null }
        }

    fun getQuoteAuthorForDraft(): String? = quoteAndEditPanel.authorQuote

    fun getQuoteDateForDraft(): String? = quoteAndEditPanel.quoteDate

    fun getAuthorIdForDraft(): String? = quoteAndEditPanel.authorId

    /**
     * Only quote states with non-empty content give a draft quote. Text from edit mode is never
     * stored as a draft quote.
     */
    fun getQuoteForDraft(): String? = if ((quoteAndEditPanel.statePane != QuoteAndEditPaneState.EDIT) &&
        (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) &&
        quoteAndEditPanel.getContent().isNotEmpty()) {
        quoteAndEditPanel.originalText
    } else null

    fun getQuoteMessageIdForDraft(): String? = quoteAndEditPanel.messageId

    fun getQuoteReplyCoordsForDraft(): String = quoteAndEditPanel.quoteTextCoords

    fun getQuotePreviewForDraft(): String? = quoteAndEditPanel.preview

    fun getQuoteWithFileForDraft(): Boolean = quoteAndEditPanel.withFile

    fun quoteMessage(message: BaseMessageModel) {
        with(historyFeed) {
            // The feed scrolls to the message picked by keyboard before its quote is shown.
            scrollTo(downKeyCount)
        }
        with(quoteAndEditPanel) {
            showQuote(
                message.id,
                if (message.state == MessageState.DELETED) {
                    localeService.tr("messages.message_deleted")
                } else {
                    // The "##" marker in stored text is shown as a double quote. The same rule
                    // applies when editing.
                    message.text.replace("##", "\"")
                },
                message.author.name,
                dateTimeUtils.dateTimeToLocalizedString(
                    message.date,
                    "dd.MM.yyyy HH:mm"
                ),
                authorId = message.author.id,
                quoteTextCoords = "",
                withFile = message is FileMessageModel,
                preview = (message as? FileMessageModel)?.preview
            )
        }
        // The field is cleared so the quote starts with an empty reply.
        messageField.clear()
    }

    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()
        // Key combinations with modifiers never drive history navigation.
        if (!key.isControlDown && !key.isShiftDown && !key.isAltDown) {
            if (historyFeed.messages.isNotEmpty() &&
                quoteAndEditPanel.statePane != QuoteAndEditPaneState.FORWARD_MESSAGE
            ) {
                val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
                val currentLinesCount = messageField.getParagraphLinesCount(0)
                // This is true when the caret is on the last visual line of the first paragraph.
                // For example, with 3 lines and the caret on line index 2 it is true.
                isCaretAtLastSymbol = (currentCaretLine == currentLinesCount - 1)
                when (key.code) {
                    KeyCode.DOWN ->
                        if ((!quoteAndEditPanel.calledFromChat) &&
                            (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE ||
                                    quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                                    || (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol))
                        ) {
                            // DOWN picks the next history item only from an empty field.
                            if (messageField.text.isEmpty()) chooseChatItemOnKeyPress(1)
                        }

                    KeyCode.UP -> {
                        // UP with nothing picked starts editing, but only from an empty field or
                        // an open quote. Once an item is picked, UP moves the pick up only from an
                        // empty field with the caret on the last line.
                        if (downKeyCount == -1 &&
                            ((messageField.text.isEmpty() && quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY) ||
                                    quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE ||
                                    quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                                    )
                        )
                            fragment.startEditMessage()
                        else
                            if (downKeyCount >= 0 && isCaretAtLastSymbol)
                                if (messageField.text.isEmpty()) chooseChatItemOnKeyPress(-1)
                    }

                    else -> {}
                }
            }
        }
    }

    fun editMessage(message: TicketHistoryItemModel) {
        historyFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        // The draft is saved before the field is overwritten with the message being edited.
        fragment.saveMessageDraft()
        // The text typed before editing is saved only on the first entry into edit mode. A second
        // edit would otherwise overwrite it with the edited message's text. It is put back after
        // an edit is sent.
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // String.split with a String argument matches the delimiter literally, so the equals signs
        // are not read as a pattern.
        val splitRegex = arrayOf("====================\n")
        val splitQuote = message.text.split(*splitRegex).toMutableList()
        // With two or more separators the part before the last separator is kept as a fixed quote
        // prefix and only the last part is edited. For example, "A" + sep + "B" + sep + "reply"
        // gives three parts, so the prefix is everything up to "reply". With one separator or
        // none, the whole text is editable.
        val textForEditing = if (splitQuote.size > 2) {
            quoteAndEditPanel.quoteForEditingMessage =
                message.text.take(message.text.length - splitQuote.last().length)
            splitQuote.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            message.text
        }
        quoteAndEditPanel.showEdit(message.id, message.text.replace("##", "\""), false)
        messageField.setRawText(textForEditing)
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    private fun restorePreviousText() {
        messageField.setRawText(previousText)
    }

    fun isEditPaneOpen(): Boolean {
        return quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT
    }

    /**
     * The selection index is clamped to the last message. For example, with 3 messages and the
     * index at 2, another DOWN gives 3, which is reset to 2. Moving up past 0 reaches -1, which
     * clears the quote state. A quote is started only for a valid index.
     */
    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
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
        // Without force, this reset acts only while the pane is in an edit or quote state.
        if (force || (quoteAndEditPanel.isEditOtQuoteState())) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun scrollToBottom() {
        historyFeed.scrollToBottomPosition()
    }

    fun feedIsBottom(): Boolean = historyFeed.isPositionInTop()

    fun showAtFirst() = historyFeed.scrollTo(0)

    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()

    }

    /**
     * Bindings, listeners and the file-insert handler are removed first, so that destroyed
     * children get no further updates. The base class is torn down last.
     */
    override fun onDestroy() {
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

}
