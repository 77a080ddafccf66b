package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.app.enums.MessageState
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
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

/**
 * Ticket controller: it shows the ticket text fields, the message input and the
 * history feed, and handles sending, quoting, editing and drafts of messages.
 */
class TicketsController : BaseController<TicketsFragment>() {
    private val localeService: ILocale

    private val dateTimeUtils: IDateTimeLocaleUtils

    //Нижняя часть окна чата
    private val messageField: RichInputField

    //Верхняя часть окна чата
    private val quoteAndEditPanel: QuoteAndEditPane

    //История чата
    private val historyFeed: FlowlessView

    //Основной контейнер таба "Обращение"
    private lateinit var topTicketContent: AnchorPane

    //содержимое вкладки "Параметры"
    private lateinit var parametersTabContent: VBox

    //Дедлайн обращения
    private val ticketDeadline: DateHourMaskedTextFieldWithError

    private val clipRoundedCornersDescription: Rectangle

    private val clipRoundedCornersHistory: Rectangle

    private val clipRoundedCornersHistoryList: Rectangle

    private val ticketFileContextMenuBuilder: TicketFileContextMenuBuilder

    // Контейнер для таба "История"
    private val historyMainContainer: StackPane

    private val promtTextForMessageField: Text

    private val buttonSmiles: IconButton

    private val buttonSendMessage: IconButton

    private val ticketTabContainer: StackPane

    private val eyeButton: EyeButton

    private lateinit var summaryTicketTextField: TextAreaWithError

    private lateinit var descriptionTicketTextField: TextAreaWithError

    private lateinit var solutionTicketTextField: TextAreaWithError

    private val additionalFieldPromptTextListener: ChangeListener<Number>

    private val insertFilesEvent: EventHandler<InsertFilesEvent>

    /**
     * Tab cycles summary → description → solution → summary. If none of them has focus, nothing
     * happens.
     */
    private fun changeFocusOnTextAreaTabPressed() {
        if (summaryTicketTextField.isTextAreaInFocus) {
            descriptionTicketTextField.setTextAreaFocus()
            descriptionTicketTextField.ensureVisible()
        } else if (descriptionTicketTextField.isTextAreaInFocus) {
            solutionTicketTextField.setTextAreaFocus()
            solutionTicketTextField.ensureVisible()
        } else if (solutionTicketTextField.isTextAreaInFocus) {
            summaryTicketTextField.setTextAreaFocus()
            summaryTicketTextField.ensureVisible()
        }
    }

    /**
     * Установка разделителя окон в зависимости от минимальной ширины второго окна
     */
    fun setSplitPanePartWidth(ticketWindowMinWidth: Double) {
        // With a minimum width of 864 both containers get (864 - 64) / 2 = 400, so the two halves
        // fit beside the 32-pixel margins.
        ticketTabContainer.minWidth = (ticketWindowMinWidth - 64) / 2 // вычитаем по 32 пикселя с каждой стороны
        historyMainContainer.minWidth = (ticketWindowMinWidth - 64) / 2 // вычитаем по 32 пикселя с каждой стороны
    }

    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ticketDeadline.ensureVisible()
    }

    fun addEyeButtonToScene() {
        // JavaFX rejects a node added twice to the same children list, so it is added only when
        // absent.
        if (!topTicketContent.children.contains(eyeButton)) {
            topTicketContent.children.add(eyeButton)
        }
    }

    fun setShadowingState(state: Boolean) {
        when {
            // The state is set only when it differs, so repeated calls with the same value change
            // nothing.
            state && eyeButton.state == EyeButton.EyeButtonState.OFF -> eyeButton.state = EyeButton.EyeButtonState.ON

            !state && eyeButton.state == EyeButton.EyeButtonState.ON -> {
                eyeButton.state = EyeButton.EyeButtonState.OFF
            }
        }
    }

    fun setEyeButtonEnabledState(enabled: Boolean) {
        eyeButton.isDisable = !enabled
    }

    private fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        fragment.showSmilesPane(screenX, screenY, ownerNode) {
            // The chosen text is inserted at the current caret position.
            messageField.doAtTheCaretPosition { // вставляем подмайленный текст в каретку
                insertText(caretPosition, it)
            }
        }
    }

    fun getMessageFieldText(): String = messageField.text

    fun clearMessageText() {
        messageField.clear()
        // The quote or edit panel is closed only when it is open.
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun restoreText(text: String) {
        // The draft text is restored with the caret at the end and kept in view.
        messageField.setRawText(text)
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun restoreQuoteText(messageId: String?, quote: String, author: String?, authorId: String?, date: String?) {
        quoteAndEditPanel.showQuote(
            messageId = messageId,
            text = quote,
            authorQuote = author,
            withFile = false,
            authorId = authorId,
            date = date
        )
    }

    fun checkSpelling() {
        // Old marks are cleared before the text is checked again.
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    private fun onSendMessage() {
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        // Blank input after trimming sends nothing and also leaves the edit state and previous
        // text untouched.
        if (newText.isBlank()) {
            return
        }

        when (quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EMPTY -> fragment.sendMessage(newText) // обычное сообщение
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> {
                // The quote content is given the reply length and joined to the reply with a
                // newline.
                fragment.sendMessage(quoteAndEditPanel.getContent(newText.length) + "\n" + newText) // цитата
            }

            QuoteAndEditPaneState.EDIT -> {
                // The model stored by prepareAndEditMessage takes precedence. The active item of
                // the feed is used only when no model was stored.
                fragment.sendEditMessage(manualEditModel ?: historyFeed.getShadowActiveItem() as TicketHistoryItemModel,
                    "${quoteAndEditPanel.getQuoteForEditingMessage()}$newText")
            }  // редактированное сообщение
            else -> {}
        }
        // After an edit is sent, the field gets back the text that was there before editing began.
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
        }
    }

    /**
     * An empty field gives null, so no draft text is kept.
     */
    fun getTextForDraft() = messageField.rawText.takeIf { it.isNotEmpty() }

    fun getQuoteAuthorForDraft() = quoteAndEditPanel.getAuthorQuote()

    fun getQuoteDateForDraft() = quoteAndEditPanel.getQuoteDate()

    fun getAuthorIdForDraft() = quoteAndEditPanel.getAuthorId()

    /**
     * A quote is stored in the draft only for quote states with non-empty content, and the
     * original text is stored rather than the built content.
     */
    fun getQuoteForDraft() = quoteAndEditPanel.let {
        if (it.statePane != QuoteAndEditPaneState.EDIT
            && it.statePane != QuoteAndEditPaneState.EMPTY) {
            if (it.getContent().isNotEmpty()) {
                it.getOriginalText()
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getQuoteMessageIdForDraft() = quoteAndEditPanel.getMessageId()

    fun getQuoteReplyCoordsForDraft() = quoteAndEditPanel.getQuoteTextCoords()

    fun getQuotePreviewForDraft() = quoteAndEditPanel.getPreview()

    fun getQuoteWithFileForDraft() = quoteAndEditPanel.getWithFile()

    /**
     * Установка режима "цитирование сообщения"
     *
     * @param message       - сообщение для цитирования
     */
    fun quoteMessage(message: BaseMessageModel) {
        // Scrolls to the item chosen by arrow-key navigation.
        historyFeed.scrollTo(index = downKeyCount)
        quoteAndEditPanel.showQuote(
            messageId = message.id,
            text = if (message.state == MessageState.DELETED)
                localeService.tr("messages.message_deleted") else message.text.replace("##", "\""),
            authorQuote = message.author.name,
            date = dateTimeUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
            authorId = message.author.id,
            quoteTextCoords = "",
            withFile = message is FileMessageModel,
            preview = (message as? FileMessageModel)?.preview
        )
        messageField.clear()// очищаем поле ввода
    }

    /**
     * Обработка действий на нажатие кнопки в поле ввода сообщения
     *
     * @param key - клавиша на клавиатуре
     */
    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()
        // Arrow navigation is ignored with modifier keys, with an empty history, or while a
        // message is being forwarded.
        if (key.isControlDown || key.isShiftDown || key.isAltDown
            || historyFeed.messages.isEmpty()
            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE) {
            return
        }
        // The caret counts as "at the last symbol" when it sits on the last visual line of the
        // first paragraph.
        val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
        val currentLinesCount = messageField.getParagraphLinesCount(0)
        isCaretAtLastSymbol = currentCaretLine == currentLinesCount - 1
        when (key.code) {
            KeyCode.DOWN -> {
                if (!quoteAndEditPanel.calledFromChat && (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol)) {
                    // если все-таки решил отправить сообщение, то не переключаемся ниже
                    if (messageField.text.isEmpty()) {
                        // DOWN moves the selection one item further, and only while the field is
                        // empty.
                        chooseChatItemOnKeyPress(1)
                    }
                }
            }

            KeyCode.UP -> {
                when {
                    // -1 means no history item is selected, and in that state UP opens the last
                    // message for editing instead of navigating.
                    downKeyCount == -1 -> {
                        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && messageField.text.isEmpty()
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT) {
                            fragment.startEditMessage()
                        }
                    }

                    // With a selection, UP moves back one item, but only when the field is still
                    // empty.
                    downKeyCount >= 0 && isCaretAtLastSymbol -> {
                        // если все-таки решил отправить сообщение, то не переключаемся ниже
                        if (messageField.text.isEmpty()) {
                            chooseChatItemOnKeyPress(-1)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Установка активного сообщения и режма редактирования сообщения
     *
     * @param message - сообщение, которое пользователь выбрал для редактирования
     */
    fun editMessage(message: TicketHistoryItemModel) {
        historyFeed.scrollTo(index = 0) // скролл в начало списка
        prepareAndEditMessage(message)
    }

    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        fragment.saveMessageDraft()
        // previousText is captured only on entering edit mode, so switching to another message
        // while already editing keeps the text the user had typed first.
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }

        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // Text containing two or more separators splits into more than two parts. Everything
        // before the last part is the quote, and only the last part is edited. With one separator
        // or none, the whole text is edited.
        val splitQuote = message.text.split("====================\n").toMutableList()
        val textForEditing = if (splitQuote.size > 2) {
            // For "a" + sep + "b" + sep + "c" the prefix is the full length minus the length of
            // "c". onSendMessage adds this prefix back in front of the edited text.
            val quoteLength = message.text.length - splitQuote.last().length
            quoteAndEditPanel.setQuoteForEditingMessage(message.text.take(quoteLength))
            splitQuote.last()
        } else {
            quoteAndEditPanel.setQuoteForEditingMessage("")
            message.text
        }
        quoteAndEditPanel.showEdit(message.id, message.text.replace("##", "\""), false)

        messageField.setRawText(textForEditing)
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    private var downKeyCount = 0
    private var isCaretAtLastSymbol = false
    private var manualEditModel: BaseMessageModel? = null
    private var previousText: String = ""
    private var isEditMode = false
    private var isFieldEmpty = false

    private fun restorePreviousText() {
        messageField.setRawText(previousText)
    }

    fun isEditPaneOpen() = quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT

    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        downKeyCount += changeValueDownKeyCount

        when {
            // Clamps the selection to the last message, so with 5 messages a step from 4 to 5
            // stays at 4.
            downKeyCount > historyFeed.messages.size - 1 -> downKeyCount = historyFeed.messages.size - 1
            // Stepping back past the first item leaves quote selection and resets state, and
            // nothing is quoted.
            downKeyCount == -1 -> clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    fun clearVariables(force: Boolean = false) {
        // Without force, the state is reset only while the panel reports a quote or edit state.
        if (force || quoteAndEditPanel.isEditOtQuoteState) {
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

    fun feedIsBottom() = historyFeed.isPositionInTop()

    fun showAtFirst() {
        historyFeed.scrollTo(0)
    }

    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()
    }

    /**
     * Bindings, the width listener, the file-insert handler and animations are released before the
     * child controls are destroyed and the base cleanup runs.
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

}
