/*
 * Builds and runs the message-input area at the bottom of a chat. That area holds the text field,
 * the left and right button panels, a knowledge-base suggestion panel, a quote/edit pane with an
 * optional AI-draft pane, and a forward panel that replaces the input while messages are selected.
 * The init block creates and styles the controls. initMessagePanel places them into the inherited
 * bottomPanel, bindListeners connects buttons, field keys and chatFeed callbacks to fragment
 * methods, and onDestroy removes the field listeners and destroys the child controls. The top slot
 * of bottomPanel is shared by the suggestion panel and the quote/edit pane. The flags
 * suggestionsIsShowed and isEditMode and the index downKeyCount record which mode is active.
 * Sending validates the text and then branches on the quote pane state into an edit, a plain send
 * or a quoted send, and clearVariables resets the state afterwards.
 */
package com.fenteno.desktop.chat.chat.base.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.views.AiDraftPane
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionPutToChatEvent
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionsListViewSkin
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory

import java.util.concurrent.Callable

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.binding.Bindings
import javafx.collections.ListChangeListener
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.control.TextInputControl
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.text.Text
import javafx.util.Duration

import org.fxmisc.richtext.GenericStyledArea
import org.joda.time.DateTime

/**
 * Контроллер для базовых чатов, имеющих функцию отправки сообщений в чат.
 */

abstract class BaseChatControllerWithMessage<TFragment : BaseChatFragmentWithMessage<TController>, TController : BaseChatControllerWithMessage<TFragment, TController>>(
    fragment: TFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory,

    ) : BaseChatController<TFragment, TController>(
    fragment,
    localeService,
    logService,
    context,
    messageCellFactory,
    pinCarouselPanel,
    flowlessViewFactory
),
    IBaseChatControllerWithMessage {

    /**
     * TAG is the log tag, used when a quote event arrives without a message model.
     */
    companion object {
        private const val TAG = "BaseChatControllerWithMessage"
    }

    /**
     * Formats message dates with the pattern "dd.MM.yyyy HH:mm" for the quote pane.
     * handleMessageSending parses the stored quote date back with toDateTime using that same
     * pattern, so the two patterns must stay identical.
     */
    protected val dateTimeLocaleUtils: IDateTimeLocaleUtils
    /**
     * The rich input whose rawText is validated, sent, saved as a draft, and swapped out and
     * restored around edit mode.
     */
    protected val messageField: RichInputField

    /** панель цитирования и редактирования над полем ввода  */
    protected val quoteAndEditPanel: QuoteAndEditPane

    /** флаг использования попапа с подсказками чата с базой знаний  */
    private var suggestionsIsShowed = false

    /** флаг прокрутки списка подсказок базой знаний  */
    private var suggestionsIsSсrolled = false

    /** заголовок панели подсказок базой знаний  */
    private val suggestionsTitle: Label

    /** кнопка закрытия панели подсказок базой знаний  */
    private val suggestionsCloseButton: IconButton

    /** панель подсказок базой знаний  */
    private val suggestionPanel: AnchorPane

    /** список подсказок базой знаний  */
    protected val suggestionListView: ListView<SuggestionModel>

    /**
     * Added above the quote pane only when canShowDraftCheckBox accepts the quoted author. Its
     * switch is reset each time the quote/edit pane closes.
     */
    protected val aiDraftPanel: AiDraftPane

    /**
     * Container that holds aiDraftPanel, anchored at top 0, and quoteAndEditPanel, anchored at top
     * 49. The show-pane handler uses it as the bottom panel's top node when the draft pane
     * applies.
     */
    protected val quoteAndAiDraftPanel: AnchorPane

    /** кнопка для отправки файлов  */
    private val buttonUploadFiles: IconButton

    /** кнопка для отображения меню смайликов  */
    private val buttonSmiles: IconButton

    /** панель кнопок в левой части Нижней панели  */
    private val leftButtonsPanel: AnchorPane

    /** кнопка для отображения меню для бота (или меню для чата со специалистом)  */
    protected val buttonShowBotMenu: IconButton

    /** кнопка для отправки сообщения  */
    private val buttonSendMessage: IconButton

    /** панель кнопок в правой части Нижней панели  */
    private val rightButtonsPanel: AnchorPane

    /**
     * These three controls fill the left, center and right slots of bottomPanel while chatFeed is
     * in selection mode, in place of the input controls.
     */
    private val cancelSelectionModeButton: IconedLabel
    private val selectedMessagesLabel: LightLabel
    private val forwardSelectionButton: IconedLabel

    /**
     * Hint text drawn over the empty field. bindListeners binds its visibility to the field text,
     * and it is mouse transparent so clicks pass through to the field.
     */
    private val promtTextForMessageField: Text
    /**
     * Stack of the field and its hint. isMessageFieldShowing treats a StackPane in the center slot
     * of bottomPanel as the sign that the input is displayed.
     */
    private val messageFieldStack: StackPane
    /**
     * Context-menu items whose labels come from setupLabels (send file) and changePinState
     * (pin/unpin).
     */
    protected val sendFileMenuItem: MenuItem
    protected val pinMenuItem: MenuItem
    /** панели "drag and drop"
     * служит для работы с dnd файлами
     */
    private var dragAndDropPanel: DragDropPanel
    /** Объект для хранения предыдущего состояния редактируемого сообщения
     * чтобы получить полную модель
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * Индекс текущего выбранного сообщения в чате, инициируется когда нажимается клавиша "вверх", а также при цитировании.
     * В дальнейшем используется для ориентирования при выборе предыдущего и последующего сообщений
     */
    private var downKeyCount = -1

    // переменная для определения, находится ли каретка в последней позиции
    private var isCaretAtLastSymbol = true

    // хранилище предыдущего текста на время редактирования
    private var previousText: String = ""

    /**
     * Becomes true when editing starts and is cleared in the before-close handler of the quote
     * pane. While it is true, starting another edit does not overwrite previousText, so the draft
     * typed before the first edit is the one that comes back.
     */
    private var isEditMode = false

    private var isFieldEmpty = false

    /**
     * Обработчик вставки подсказки базы знаний в чат
     */
    val suggestionPutToChatHandler: EventHandler<SuggestionPutToChatEvent>

    /**
     * Kept as a single stored instance because bindListeners adds it and unbindListeners removes
     * it by identity. A new lambda at either call would not match. It asks the fragment to check
     * and paste clipboard content.
     */
    private val insertFilesHandler = EventHandler<InsertFilesEvent> { fragment.checkAndPasteClipboardContent() }

    /**
     * Creates and styles the controls only. They are placed into bottomPanel by initMessagePanel,
     * and most handlers are attached later in bindListeners.
     */
    init {
        this.dateTimeLocaleUtils = dateTimeLocaleUtils
        this.messageField = messageField
        this.quoteAndEditPanel = quoteAndEditPanel

        // Title strip at top 8 with its height fixed at 24, so the list anchored at top 37 starts
        // below it.
        suggestionsTitle = Label(localeService.tr("suggestions.title"))
        suggestionsTitle.styleClass.addAll("size-14", "medium", "color-blue")
        suggestionsTitle.minHeight = 24.0
        suggestionsTitle.maxHeight = 24.0
        AnchorPane.setTopAnchor(suggestionsTitle, 8.0)
        AnchorPane.setLeftAnchor(suggestionsTitle, 15.0)
        suggestionsCloseButton = IconButton()
        suggestionsCloseButton.styleClass.add("clear-button")
        suggestionsCloseButton.prefHeight = 24.0
        suggestionsCloseButton.prefWidth = 24.0
        suggestionsCloseButton.icon = Icons["close"]
        AnchorPane.setTopAnchor(suggestionsCloseButton, 8.0)
        AnchorPane.setRightAnchor(suggestionsCloseButton, 7.0)
        // The close button uses the animated hide (fast = false).
        suggestionsCloseButton.setOnMouseLeftClicked { hideSuggestions() }
        // The panel starts collapsed with maxHeight 0. showSuggestions and
        // recalculateSuggestionsPanelHeight animate maxHeight up to at most 186, and
        // hideSuggestions animates it back to 0.
        suggestionPanel = AnchorPane()
        suggestionPanel.styleClass.addAll("suggestion-panel")
        suggestionPanel.minHeight = 0.0
        suggestionPanel.maxHeight = 0.0
        AnchorPane.setTopAnchor(suggestionPanel, 0.0)
        AnchorPane.setLeftAnchor(suggestionPanel, 0.0)
        AnchorPane.setRightAnchor(suggestionPanel, 0.0)
        suggestionListView = ListView()
        // Each cell produced by suggestionCellFactory is cast to ListCell<SuggestionModel> for
        // this list.
        suggestionListView.setCellFactory { param: ListView<SuggestionModel?>? ->
            suggestionCellFactory.create() as ListCell<SuggestionModel>
        }
        // The list fills the panel from 37 px down to 8 px above the bottom, leaving room for the
        // title and close button.
        AnchorPane.setTopAnchor(suggestionListView, 37.0)
        AnchorPane.setLeftAnchor(suggestionListView, 0.0)
        AnchorPane.setRightAnchor(suggestionListView, 0.0)
        AnchorPane.setBottomAnchor(suggestionListView, 8.0)
        // The custom skin receives a callback that calls
        // fragment.createRecalculateSuggestionsPanelHeightEvent.
        suggestionListView.skin = SuggestionsListViewSkin(
            suggestionListView
        ) {
            fragment
                .createRecalculateSuggestionsPanelHeightEvent()
        }

        aiDraftPanel = AiDraftPane(localeService)
        AnchorPane.setLeftAnchor(aiDraftPanel, 0.0)
        AnchorPane.setTopAnchor(aiDraftPanel, 0.0)
        AnchorPane.setRightAnchor(aiDraftPanel, 0.0)

        // Its children are set in initMessagePanel and set again in the show-pane handler before
        // it is used as the top node.
        quoteAndAiDraftPanel = AnchorPane()

        // кнопка прикрепления файла
        buttonUploadFiles = IconButton()
        buttonUploadFiles.setId("buttonUploadFiles")
        buttonUploadFiles.icon = Icons["message-panel-file"]
        buttonUploadFiles.prefWidth = 30.0
        buttonUploadFiles.prefHeight = 30.0
        AnchorPane.setLeftAnchor(buttonUploadFiles, 16.0)
        AnchorPane.setBottomAnchor(buttonUploadFiles, 11.0)
        buttonUploadFiles.setLocalizedTooltip("chat.action_sendfile")

        // кнопка открытия меню смайликов
        buttonSmiles = IconButton()
        buttonSmiles.setId("buttonSmiles")
        buttonSmiles.icon = Icons["message-panel-smiles"]
        buttonSmiles.setWidth(30.0)
        buttonSmiles.setHeight(30.0)
        // At left 50 it sits after the upload button (16 + 30, plus a 4 px gap). The right anchor
        // of 16 gives the left panel its right padding.
        AnchorPane.setLeftAnchor(buttonSmiles, 50.0)
        AnchorPane.setBottomAnchor(buttonSmiles, 11.0)
        AnchorPane.setRightAnchor(buttonSmiles, 16.0)
        buttonSmiles.setLocalizedTooltip("chat.action_smiles")

        // Панель кнопок в левой части Нижней панели
        leftButtonsPanel = AnchorPane()
        leftButtonsPanel.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(leftButtonsPanel, Pos.BOTTOM_LEFT)
        // кнопка появления меню для бота
        buttonShowBotMenu = IconButton()
        buttonShowBotMenu.setId("buttonShowBotMenu")
        buttonShowBotMenu.icon = Icons["message-panel-bot-menu"]
        // Right anchor 52 places it to the left of the send button, which is anchored at right 8.
        AnchorPane.setRightAnchor(buttonShowBotMenu, 52.0)
        AnchorPane.setBottomAnchor(buttonShowBotMenu, 10.0)
        buttonShowBotMenu.setVisibleAndManaged(false)

        // кнопка отправки сообщения
        buttonSendMessage = IconButton()
        buttonSendMessage.setId("buttonSendMessage")
        buttonSendMessage.icon = Icons["message-panel-send"]
        AnchorPane.setRightAnchor(buttonSendMessage, 8.0)
        AnchorPane.setBottomAnchor(buttonSendMessage, 8.0)
        buttonSendMessage.setLocalizedTooltip("chat.action_send")

        // Панель кнопок в правой части Нижней панели
        rightButtonsPanel = AnchorPane()
        rightButtonsPanel.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(rightButtonsPanel, Pos.BOTTOM_RIGHT)

        // Панель режима выбора сообщений. Левая кнопка - Отмена
        cancelSelectionModeButton =
            IconedLabel(
                localeService.tr("app.cancel"),
                FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
                Colors.RED,
                Icons["forward-cancel"],
                iconTextSpacing = 4.0
            )
        cancelSelectionModeButton.styleClass.addAll("input-field-panel")
        cancelSelectionModeButton.prefWidth = 106.0
        cancelSelectionModeButton.prefHeight = 53.0
        cancelSelectionModeButton.activateState(State.ICON_HALIGN_LEFT, State.TEXT_HALIGN_LEFT)
        BorderPane.setMargin(cancelSelectionModeButton, Insets(0.0, 0.0, 0.0, 16.0))
        // Resets the counter label to 0, then exits selection mode with false, so nothing is
        // forwarded.
        cancelSelectionModeButton.setOnClick {
            setSelectedNumber(0)
            chatFeed.exitSelectionMode(false)
        }
        // Центральная верхняя надпись - Количество выбранных сообщений
        selectedMessagesLabel = LightLabel(
            localeService.tr(
                "dialog." +
                        "forward_message_header_subtitle_text",
                0
            ),
            FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
            Colors.GREY_90
        )
        selectedMessagesLabel.styleClass.addAll("input-field-panel")
        selectedMessagesLabel.activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        // Правая кнопка - Переслать
        forwardSelectionButton =
            IconedLabel(
                localeService.tr("chat" + ".context_menu_forward"),
                FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
                Colors.BLUE,
                Icons["forward-selected"],
                iconTextSpacing = 4.0
            )
        forwardSelectionButton.styleClass.addAll("input-field-panel")
        forwardSelectionButton.prefWidth = 102.0
        forwardSelectionButton.prefHeight = 53.0
        forwardSelectionButton.activateState(State.TEXT_HALIGN_RIGHT, State.ICON_HALIGN_RIGHT)
        BorderPane.setMargin(forwardSelectionButton, Insets(0.0, 16.0, 0.0, 0.0))
        // Forwarding is limited to 50 selected messages. Above that, the label shakes and
        // selection mode stays on. setSelectedNumber turns the label red at the same limit.
        forwardSelectionButton.setOnClick {
            if (fragment.selectedMessages.size > 50) shake(
                selectedMessagesLabel
            ) else {
                chatFeed.exitSelectionMode(true)
            }
        }
        // поле для ввода текста
        promtTextForMessageField = Text()
        promtTextForMessageField.styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(promtTextForMessageField, Pos.CENTER_LEFT)
        promtTextForMessageField.isMouseTransparent = true

        // The top margin of 18 and bottom margin of 16 around the field stack set the height of
        // the input row.
        messageFieldStack = StackPane()
        BorderPane.setMargin(messageFieldStack, Insets(18.0, 0.0, 16.0, 0.0))

        // кнопки контекстного меню Отправить файл и Закрепить чат
        sendFileMenuItem = MenuItem()
        // The icon may be absent, so activeImage is read through a safe call and ImageView
        // receives null in that case.
        val sendFileIcon = Icons["context-menu-send-file"]
        sendFileMenuItem.setGraphic(ImageView(sendFileIcon?.activeImage))

        pinMenuItem = MenuItem()
        // Exposed through getDragDropPanel and relabeled in onLocaleChange.
        dragAndDropPanel = DragDropPanel("drag_drop_panel.placeholder.text", localeService = localeService)
        /**
         * Устанавливаем обработчик для списков подсказок базы знаний
         */
        suggestionPutToChatHandler = EventHandler { event: SuggestionPutToChatEvent ->
            sendHintToChat(
                event.requestId,
                event.suggestionId,
                event.suggestionText
            )
        }
        suggestionListView.addEventHandler(SuggestionPutToChatEvent.EMPTY, suggestionPutToChatHandler)
        // Поле ввода сообщения
        messageField.setId("messageField")
        messageField.styleClass.addAll("input-field")
        messageField.setWrapText(true)
        messageField.setAutoHeight(true)
        // A preferred height of exactly 18.0 marks the initial state. The first text change
        // replaces it with -1.0, the JavaFX computed-size value, so auto height takes over. The
        // equality check makes the switch happen only once.
        messageField.prefHeight = 18.0
        messageField.onTextChanged = {
            if (messageField.prefHeight == 18.0) {
                messageField.prefHeight = -1.0
            }
        }
        // Reserves 35 px to the right of the field inside the stack.
        StackPane.setMargin(
            messageField, Insets(
                0.0,
                35.0,
                0.0,
                0.0
            )
        )
        // панель, появляющаяся над полем ввода
        // для панели "Ответить" и "Редактировать"
        quoteAndEditPanel.setOnAnimationFinished { this.messageFieldMoveToEnd() }
        AnchorPane.setLeftAnchor(quoteAndEditPanel, 0.0)
        AnchorPane.setTopAnchor(quoteAndEditPanel, 49.0)
        AnchorPane.setRightAnchor(quoteAndEditPanel, 0.0)

        // Registered in init rather than bindListeners, so the selected-count label follows
        // chatFeed from construction onward.
        chatFeed
            .setOnSelectedCountChangedEvent { count: Int ->
                setSelectedNumber(count)
            }
    }


    fun getDragDropPanel(): DragDropPanel {
        return dragAndDropPanel
    }

    /**
     * Gives the fragment the same shake feedback used when the selection limit is exceeded.
     */
    fun shakeSelectedMessagesLabel() {
        shake(selectedMessagesLabel)
    }

    /**
     * Sends the suggestion text as a plain message with no link info, hides the suggestions with
     * animation, and clears the field. The base version uses only the text; requestId and
     * suggestionId are for overrides.
     */
    open fun sendHintToChat(requestId: String, suggestionId: String, text: String) {
        sendMessageText(text, null)
        hideSuggestions()
        messageField.clear()
    }

    /**
     * Отправляет сообщение указанного текста
     *
     * @param text     - текст сообщения
     * @param linkInfo - информация о квотируемом сообщении
     */
    protected fun sendMessageText(text: String, linkInfo: LinkedMessageInfo?) {
        // если сообщение пустое, то не отправляем его
        if (!text.isBlank()) {
            clearMessageText()
            fragment.sendMessageText(text, linkInfo)
        }
    }

    /** очищает текст введённого сообщения */
    fun clearMessageText() {
        messageField.clear()
    }

    /** возвращает текст из поля ввода сообщения */
    val messageFieldText: String
        get() = messageField.text

    /**
     * Подсвечивает поле ввода сообщения от start до end
     */
    fun markErrorText(start: Int, end: Int) {
        // Applies InputFieldUtils.MISS_SPELL_STYLE to the field text between start and end.
        messageField.setStyle(start, end, InputFieldUtils.MISS_SPELL_STYLE)
    }

    /**
     * Refreshes every localized text. The quote pane and the AI draft pane are refreshed only
     * while the quote pane is in a quote or edit state.
     */
    public override fun onLocaleChange() {
        super.onLocaleChange()
        // текстовки
        setupLabels()
        // установить элементы контекстного меню
        createChatMenu()
        dragAndDropPanel.onLocalChange()
        // обновить данные панели цитирования и редактирования
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
            aiDraftPanel.onLocaleChange()
        }
        // заголовок списка подсказок базы знаний
        suggestionsTitle.text = localeService.tr("suggestions.title")
    }

    /**
     * Обработка нажатия пункта меню
     */
    fun onMenuClick(text: String) {
        // Menu items always send their text as a plain message with no quote link, even while the
        // quote pane is open.
        sendMessageText(text, null)
    }

    /**
     * Call after construction to place the controls. If the fragment is still in selection mode,
     * for example after being rebuilt, the forward panel and its count are restored. Otherwise the
     * field and both button panels are placed. The top slot is left empty.
     */
    override fun initMessagePanel() {
        // текстовки
        setupLabels()
        // установить пункты контекстного меню
        createChatMenu()
        messageFieldAddTopBorder()
        // добавить кнопки на нижнюю панель
        suggestionPanel.children.setAll(
            suggestionsTitle,
            suggestionsCloseButton,
            suggestionListView
        )
        leftButtonsPanel.children.setAll(buttonUploadFiles, buttonSmiles)
        rightButtonsPanel.children.setAll(buttonShowBotMenu, buttonSendMessage)
        messageFieldStack.children.setAll(
            messageField,
            promtTextForMessageField
        )
        quoteAndAiDraftPanel.children.setAll(aiDraftPanel, quoteAndEditPanel)
        if (fragment.selectionModeIsActive) {
            setForwardPanel()
            setSelectedNumber(fragment.selectedMessages.size)
        } else {
            bottomPanel.center = messageFieldStack
            bottomPanel.left = leftButtonsPanel
            bottomPanel.right = rightButtonsPanel
        }
    }

    /**
     * Clears all four slots before each layout switch, so no node from the previous mode stays
     * behind.
     */
    private fun resetBottomPanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null
    }

    /**
     * Restores the input layout with the given node in the top slot (null means no top panel) and
     * removes the forward-selection style class if it is present.
     */
    private fun setTopPanel(panel: Node?) {
        resetBottomPanel()
        bottomPanel.top = panel
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel
        if (bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.remove("forward-selection-panel")
        }
    }

    /**
     * Replaces the input layout with cancel, counter and forward controls and adds the
     * forward-selection style class once.
     */
    private fun setForwardPanel() {
        resetBottomPanel()
        bottomPanel.left = cancelSelectionModeButton
        bottomPanel.center = selectedMessagesLabel
        bottomPanel.right = forwardSelectionButton
        if (!bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.add("forward-selection-panel")
        }
    }

    /**
     * Устанавливает текущее количество выбранных сообщений
     *
     * @param value - текущее количество выбранных сообщений
     */
    fun setSelectedNumber(value: Int) {
        // Red marks a count above the forward limit. For example, 50 stays grey and 51 turns red,
        // matching the check on the forward button.
        selectedMessagesLabel.textColor = if (value > 50) Colors.RED else Colors.GREY_90
        selectedMessagesLabel.text =
            localeService.tr(
                "dialog." +
                        "forward_message_header_subtitle_text",
                value
            )
    }

    /**
     * Ставит фокус на поле ввода
     */
    override fun requestFocus() {
        messageField.requestFocus()
    }

    /**
     * Находится ли курсор в поле ввода
     *
     * @return true если находится в поле ввода, иначе false
     */
    val isMessageFieldInFocus: Boolean
        get() {
            return messageField.isFocused
        }

    /**
     * Пересчёт высоты панели подсказок
     */
    fun recalculateSuggestionsPanelHeight() {
        // Does nothing unless the panel is shown. The height is recomputed from the current items
        // and clamped at 186, with the scroll bar shown only when clamping happens. Example: three
        // one-line suggestions about 17 px tall give 3 × (17 + 24) + 46 = 169, so no scroll bar. A
        // fourth gives 210, clamped to 186, and the scroll bar appears.
        if (suggestionsIsShowed) {
            val items = suggestionListView.items
            var panelHeight = calculateSuggestionPanelHeight(items)
            if (panelHeight > 186.0) {
                panelHeight = 186.0
                suggestionsListViewShowScrollBar()
            } else {
                suggestionsListViewHideScrollBar()
            }
            // The resize is animated over 150 ms on maxHeight, shorter than the 220 ms show and
            // hide animations.
            val timeline = Timeline()
            val kvO = KeyValue(
                suggestionPanel.maxHeightProperty(),
                panelHeight,
                Interpolator.EASE_IN
            )
            timeline.keyFrames
                .add(
                    KeyFrame(
                        Duration.millis(150.0),
                        kvO
                    )
                )
            playFX(timeline)
        }
    }

    /**
     * Wrap width used to measure suggestion text: the current width of the bottom panel minus 48
     * px.
     */
    private val availableWidthForSuggestions: Double
        get() = bottomPanel.width - 48.0

    /**
     * Показ текущего списка подсказок базой знаний
     *
     * @param panelHeight высота самой панели
     */
    fun showSuggestions(panelHeight: Double) {
        // Ignored if the panel is already shown, if the quote pane is in a quote or edit state, or
        // if the field has fewer than 5 characters. An ignored call stores nothing, so the caller
        // must call again later.
        if (!suggestionsIsShowed) {
            if (!quoteAndEditPanel.isEditOtQuoteState() && messageField.getText().length >= 5) {
                // The flags are set before the animation starts, so a repeated call during the 220
                // ms opening is ignored. The splitter style is removed while the panel holds the
                // top slot.
                setTopPanel(suggestionPanel)
                suggestionsIsShowed = true
                suggestionsIsSсrolled = false
                messageFieldRemoveTopBorder()
                // Same clamp as in recalculateSuggestionsPanelHeight: heights above 186 are capped
                // and turn on the scroll bar.
                var resultHeight = panelHeight
                if (panelHeight > 186.0) {
                    resultHeight = 186.0
                    suggestionsListViewShowScrollBar()
                } else {
                    suggestionsListViewHideScrollBar()
                }

                val timeline = Timeline()
                val kvO = KeyValue(
                    suggestionPanel.maxHeightProperty(),
                    resultHeight,
                    Interpolator.EASE_IN
                )

                timeline.keyFrames
                    .add(
                        KeyFrame(
                            Duration.millis(220.0),
                            kvO
                        )
                    )

                playFX(timeline)
            }
        }
    }

    /**
     * Скрытие списка подсказок базы знаний
     *
     * @param fast true - быстрое скрытие
     */
    fun hideSuggestions(fast: Boolean = false) {
        // Nothing to hide when the panel is not shown.
        if (!suggestionsIsShowed) {
            return
        }
        // The fast path clears the top slot at once and does not restore the splitter border. The
        // show-pane handler uses it just before the quote pane takes the top slot and removes the
        // border itself.
        if (fast) {
            bottomPanel.setTop(null)
            suggestionsIsShowed = false
            return
        }
        val timeline = Timeline()
        val kvO = KeyValue(
            suggestionPanel.maxHeightProperty(),
            0.0, Interpolator.EASE_OUT
        )

        timeline.keyFrames.add(
            KeyFrame(
                Duration.millis(220.0), kvO
            )
        )

        // The flag is cleared only when the animation ends, so a showSuggestions during the
        // fade-out is still ignored. The top slot is cleared only if it still holds the suggestion
        // panel, so a pane that replaced it in the meantime is kept.
        timeline.setOnFinished(
            EventHandler { actionEvent: ActionEvent? ->
                suggestionsIsShowed = false
                if (bottomPanel.top === suggestionPanel) {
                    bottomPanel.setTop(null)
                    messageFieldAddTopBorder()
                }
            }
        )
        playFX(timeline)
    }

    /**
     * Both classes are removed before one is added, so exactly one scroll-bar class is present
     * whatever the previous state.
     */
    private fun suggestionsListViewShowScrollBar() {
        suggestionListView.styleClass.remove("visible-scroll-bar")
        suggestionListView.styleClass.remove("invisible-scroll-bar")
        suggestionListView.styleClass.add("visible-scroll-bar")
    }

    /**
     * Mirrors suggestionsListViewShowScrollBar with the invisible class.
     */
    private fun suggestionsListViewHideScrollBar() {
        suggestionListView.styleClass.remove("visible-scroll-bar")
        suggestionListView.styleClass.remove("invisible-scroll-bar")
        suggestionListView.styleClass.add("invisible-scroll-bar")
    }

    /**
     * Расчет высоты панели с подсказками
     */
    fun calculateSuggestionPanelHeight(suggestions: List<SuggestionModel>): Double {
        val layout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout()
        layout.setLineSpacing(1.3f)
        layout.setWrapWidth(availableWidthForSuggestions.toFloat())
        var contentHeight = 0.0
        for (element in suggestions) {
            layout.setContent(element.textProperty.get(), FontHelper.getNativeFont(FontUtils.FONT_14))
            contentHeight += layout.bounds.height + 24.0
        }
        // смещение с учётом заголовка
        contentHeight += 46.0
        return contentHeight
    }

    /**
     * The base class always returns false, so the AI draft pane is shown only where a subclass
     * accepts the quoted author id.
     */
    open fun canShowDraftCheckBox(messageAuthorId: String): Boolean {
        return false
    }

    /**
     * The field listeners are removed first, then the child controls are destroyed, and
     * super.onDestroy runs last.
     */
    override fun onDestroy() {
        unbindListeners()
        buttonSmiles.onDestroy()
        buttonUploadFiles.onDestroy()
        buttonSendMessage.onDestroy()
        buttonShowBotMenu.onDestroy()
        quoteAndEditPanel.onDestroy()
        messageField.onDestroy()
        super.onDestroy()
    }

    /**
     * Reverses the field-related bindings from bindListeners: the hint visibility binding, the
     * insert-files handler and the key handlers.
     */
    private fun unbindListeners() {
        promtTextForMessageField.visibleProperty().unbind()
        messageField.removeEventHandler(
            InsertFilesEvent.EMPTY, insertFilesHandler
        )
        messageField.onKeyTyped = null
        messageField.onKeyReleased = null
    }

    /**
     * Calls the base wiring first, then attaches the buttons, menu items, field handlers and
     * chatFeed callbacks of this class.
     */
    override fun bindListeners() {
        super.bindListeners()
        buttonUploadFiles.setOnMouseLeftClicked { this.onUploadButtonClick() }
        buttonSmiles.setOnMouseLeftClicked { this.onSmilesButtonClick() }
        buttonSendMessage.setOnMouseLeftClicked { this.onSendMessageClick() }

        sendFileMenuItem.setOnAction(EventHandler { event: ActionEvent? -> this.onMenuItemSendFile() })

        // при показе панели цитирования и редактирования
        quoteAndEditPanel.setOnShowPane { authorId: String? ->
            if (suggestionsIsShowed) {
                hideSuggestions(true)
            }
            var topPanel: Node? = quoteAndEditPanel
            if (authorId.isNotNullOrEmpty()) {
                if (canShowDraftCheckBox(authorId!!)) {
                    quoteAndAiDraftPanel.children.setAll(aiDraftPanel, quoteAndEditPanel)
                    topPanel = quoteAndAiDraftPanel
                }
            }
            setTopPanel(topPanel)

            messageFieldRemoveTopBorder()
        }

        // Runs before the pane closes. While editing, the text typed before the edit is put back.
        // isEditMode is checked before it is cleared, so this order must stay.
        quoteAndEditPanel.setOnBeforeCloseEvent {
            if (isEditMode) {
                restorePreviousText()
            }
            isEditMode = false
        }
        // After closing, keyboard navigation is reset (downKeyCount -1, caret flag true), the top
        // slot is emptied, the splitter border returns and the AI draft switch is reset.
        quoteAndEditPanel.setOnCloseEvent {
            messageFieldAddTopBorder()
            downKeyCount = -1
            // переменная для определения, находится ли каретка в последней позиции
            isCaretAtLastSymbol = true
            bottomPanel.setTop(null)
            aiDraftPanel.resetSwitch()
        }

        //promt text listener
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                Callable { messageField.textProperty().value.length == 0 },
                messageField.textProperty()
            )
        )

        // Every typed character except Escape reports typing activity to the fragment.
        messageField.onKeyTyped =
            EventHandler { event: KeyEvent ->
                if (event.character != KeyCode.ESCAPE.char) {
                    fragment.sendTypingEvent()
                }
            }

        messageField.onKeyReleased =
            EventHandler { event: KeyEvent ->
                this.onMessageFieldKeyReleased(
                    event
                )
            }

        // Uses the stored insertFilesHandler so unbindListeners can remove the same instance.
        messageField.addEventHandler(
            InsertFilesEvent.EMPTY, insertFilesHandler
        )

        // обработчик нажатия по гиперссылке
        messageField.setOnLinkClick { url: String ->
            fragment.messageClickHandler.openLinkFromChat(
                url
            )
        }

        // Enter in the field and Enter in the chat list both go through onSendMessageClick, so
        // validation applies to both.
        messageField.setOnPressEnterKey { onSendMessageClick() } // обработчик нажатия на enter в поле ввода чата

        // The layout is switched only when the current state is not "button mode": a HBox or
        // LightLabel in the center with an empty left slot. The forward panel has a left control,
        // so it is switched back normally. selectionModeIsActive is updated in every case so
        // initMessagePanel can rebuild the right layout.
        chatFeed.setOnSelectionModeToggleEvent { state: Boolean ->
            val buttonMode = (bottomPanel.center is HBox
                    || bottomPanel.center is LightLabel) && bottomPanel.left == null
            if (!buttonMode) {
                if (state) {
                    setForwardPanel()
                } else {
                    setTopPanel(null)
                }
            }
            fragment.selectionModeIsActive = state
        }

        chatFeed.setOnPressEnterKey { onSendMessageClick() } // обработчик нажатия на enter в списке чата

        // Gives chatFeed a supplier that returns the fragment's current user agent type.
        chatFeed.setCurrentUserIsSpecialist {
            fragment.getCurrentUserAgentType()
        }

        chatFeed.setOnTypingEvent {
            fragment.requestFocus()
        }

        // Edit requests from the feed go through the same preparation as editMessage, without the
        // scroll to index 0.
        chatFeed.setOnEditEvent { message: BaseMessageModel ->
            this.prepareAndEditMessage(
                message
            )
            fragment.requestFocus()
        }

        // File previews are dropped for deleted files. The two branches below cover quoting a
        // whole message and quoting a text fragment.
        chatFeed.setOnQuoteMessageEvent { quoteText, messageState, messageModel, replyCoords ->
            val previewForQuote = if (messageModel is FileMessageModel) {
                if (messageModel.fileStatus !== ChatFileStatus.DELETED) messageModel.preview else null
            } else {
                null
            }
            // No fragment text means the whole message is quoted. A deleted message shows the
            // localized placeholder instead of its text, reply coordinates are null, and no author
            // id is passed.
            if (messageModel != null && quoteText.isNullOrEmpty()) {
                quoteAndEditPanel.showQuote(
                    messageModel.id,
                    if (messageState == MessageState.DELETED) localeService.tr("messages.message_deleted") else messageModel.text,
                    messageModel.author.name,
                    dateTimeLocaleUtils.dateTimeToLocalizedString(
                        messageModel.date,
                        "dd.MM.yyyy HH:mm"
                    ),
                    true,
                    replyCoords = null,
                    withFile = messageModel is FileMessageModel,
                    preview = previewForQuote,
                    quoteMessageHasLinked = messageModel.linkInfo != null
                )
                fragment.requestFocus()
                return@setOnQuoteMessageEvent
            }

            // Fragment quote: the selected text is shown with the author id and reply coordinates.
            // It counts as a file quote only when it equals the file name or comment, and it is
            // flagged as forwarded when the linked action is FORWARD.
            if (messageModel != null && quoteText.isNotNullOrEmpty()) {
                val id = messageModel.id
                val name = messageModel.author.name
                val date = dateTimeLocaleUtils.dateTimeToLocalizedString(messageModel.date, "dd.MM.yyyy HH:mm")
                val quoteAuthorId = messageModel.author.id
                val isFileQuote = messageModel is FileMessageModel
                        && (quoteText == messageModel.fileName || quoteText == (messageModel as FileMessageModel).comment)
                val linkInfo = messageModel.linkInfo
                quoteAndEditPanel.showQuote(
                    id,
                    quoteText!!,
                    name,
                    date,
                    true,
                    quoteAuthorId,
                    replyCoords,
                    isFileQuote,
                    previewForQuote,
                    linkInfo?.action == MessageLinkAction.FORWARD,
                    messageModel.linkInfo != null
                )
            } else {
                // A missing model is only logged, and focus still returns to the fragment.
                logService.error(
                    TAG,
                    "Null quote"
                )
            }
            fragment.requestFocus()
        }
        // Закрепление сообщения в чате
        chatFeed.setOnPinMessageEvent { message: BaseMessageModel ->
            fragment.pinMessageProcess(message)
        }
        // Открепление сообщения из чата
        chatFeed.setOnUnpinMessageEvent { message: BaseMessageModel ->
            fragment.unpinMessageProcess(message)
        }

        chatFeed.setOnSelectMessagesExceedEvent { shake(selectedMessagesLabel) }

        // Deletion acts on chatFeed.shadowActiveItem rather than on an event argument.
        chatFeed.setOnDeleteMessageEvent {
            val activeMessage = chatFeed.shadowActiveItem
            fragment.deleteMessage(activeMessage)
        }

        chatFeed.setOnDeleteFileEvent { message: BaseMessageModel -> fragment.deleteFileMessage(message.id) }

        // Only file messages are handled. The draft is saved, the pre-edit text is captured only
        // on the first edit, and the edit pane opens with the file comment, name and preview. The
        // comment goes into the field with the caret at its end. The edited model is kept for
        // handleMessageSending.
        chatFeed.setOnEditFileEvent { message: BaseMessageModel ->
            if (message is FileMessageModel) {
                fragment.saveMessageDraft()
                // Example: the field holds "hello" and the user edits a file. previousText becomes
                // "hello". A second edit before closing keeps "hello" because isEditMode is
                // already true.
                if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
                    previousText = messageField.rawText
                    isFieldEmpty = false
                }
                if (!isEditMode && messageField.rawText.length == 0) {
                    previousText = ""
                    isFieldEmpty = true
                }
                isEditMode = true
                quoteAndEditPanel.showEdit(
                    message.id,
                    message.comment,
                    true,
                    message.fileName,
                    message.preview
                )
                messageField.rawText = message.comment
                messageField.moveToEnd()
                messageField.requestFollowCaret()
                manualEditModel = message
                fragment.requestFocus()
            }
        }

        chatFeed.setOnCommentsEvent { message: BaseMessageModel ->
            fragment.browseComments(
                message.id,
                message.type,
                message.lastReadCommentsTime
            )
        }

        chatFeed.setOnRerouteToSpecEvent { colleagueId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToSpec(
                currentSupportLineId,
                currentClientId,
                colleagueId,
                messageQuote
            )
        }

        chatFeed.setOnRerouteToLineEvent { lineId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToLine(
                currentSupportLineId,
                currentClientId,
                lineId,
                messageQuote
            )
        }

        chatFeed.setOnRerouteToCompanyEvent { counterpartId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToCompany(
                currentSupportLineId,
                currentClientId,
                counterpartId,
                messageQuote
            )
        }

        // Active only during keyboard navigation (downKeyCount != -1). A single-item add raises
        // the index by one and a single-item removal lowers it by one, then the feed scrolls to
        // it. Example: index 3 and one message added gives 4. Larger batches scroll to the index
        // without adjusting it.
        val changeListener = ListChangeListener { change: ListChangeListener.Change<out BaseMessageModel?> ->
            if (downKeyCount != -1) {
                while (change.next()) {
                    if (change.wasAdded()) {
                        if (change.addedSize == 1) {
                            downKeyCount += change.addedSize
                            chatFeed.scrollTo(downKeyCount)
                        } else {
                            chatFeed.scrollTo(downKeyCount)
                        }
                    }
                    if (change.wasRemoved()) {
                        if (change.removedSize == 1) {
                            downKeyCount -= change.removedSize
                            chatFeed.scrollTo(downKeyCount)
                        } else {
                            chatFeed.scrollTo(downKeyCount)
                        }
                    }
                }
            }
        }
        // Registered on each bindListeners call; unbindListeners does not remove it.
        chatFeed.messages
            .addListener(changeListener)
    }


    /**
     * Добавляет разделительную линию вверху
     */
    fun messageFieldAddTopBorder() {
        messageFieldRemoveTopBorder()

        if (buttonShowBotMenu.isVisible) {
            if (!messageField.styleClass.contains("suggestion-splitter-with-botmenu")) {
                messageField.styleClass.add("suggestion-splitter-with-botmenu")
            }
        } else {

            if (!messageField.styleClass.contains("suggestion-splitter")) {
                messageField.styleClass.add("suggestion-splitter")
            }
        }
    }

    /**
     * Удаляет разделительную линию вверху
     */
    private fun messageFieldRemoveTopBorder() {
        messageField.styleClass.remove("suggestion-splitter")
        messageField.styleClass.remove("suggestion-splitter-with-botmenu")
    }

    /**
     * Every key release hides the smiles pane. Navigation runs only with no modifier keys, a
     * non-empty feed and the pane not in forward state.
     */
    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()
        if (!key.isControlDown
            && !key.isShiftDown
            && !key.isAltDown
            && chatFeed.messages.isNotEmpty() && quoteAndEditPanel.statePane !== QuoteAndEditPaneState.FORWARD_MESSAGE
        ) {
            val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
            val currentLinesCount = messageField.getParagraphLinesCount(0)
            isCaretAtLastSymbol = (currentCaretLine == currentLinesCount - 1)
            when (key.code) {
                // Down steps the index by +1, but only when the pane was not opened from the chat,
                // a quote is open or the pane is empty with the caret on its last line, and the
                // field is empty.
                KeyCode.DOWN -> {
                    if (!quoteAndEditPanel.calledFromChat) {
                        if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT
                            || (quoteAndEditPanel.statePane === QuoteAndEditPaneState.EMPTY) && isCaretAtLastSymbol
                        ) {
                            val text = messageField.getText()
                            if (text.length == 0) {
                                chooseChatItemOnKeyPress(1)
                            }
                        }
                    }
                }

                // The first Up (index -1) with an empty pane and empty field, or with a quote
                // open, asks the fragment to start editing. Once navigation has started, Up steps
                // the index by -1 when the caret is on the last line and the field is empty.
                KeyCode.UP -> {
                    if (!quoteAndEditPanel.calledFromChat) {
                        if (downKeyCount == -1) {
                            if ((quoteAndEditPanel.statePane === QuoteAndEditPaneState.EMPTY) && messageField.getText().length == 0
                                || quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_MESSAGE
                                || quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT
                            ) {
                                fragment.startEditMessage()
                            }
                        } else {
                            if (downKeyCount >= 0 && isCaretAtLastSymbol) {
                                val text = messageField.getText()
                                if (text.length == 0) {
                                    chooseChatItemOnKeyPress(-1)
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    // Метод выбора сообщение для цитирования с клавиатуры
    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        downKeyCount += changeValueDownKeyCount
        if (downKeyCount > chatFeed.messages.size - 1) {
            downKeyCount = chatFeed.messages.size - 1
        } else if (downKeyCount == -1) {
            clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    private fun onUploadButtonClick() {
        fragment.showUploadActions()
    }

    /**
     * Opens the smiles pane at fixed offsets from the button's screen position and passes the
     * button along.
     */
    private fun onSmilesButtonClick() {
        fragment.showSmilesPane(
            buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41.0,
            buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4, buttonSmiles
        )
    }

    /**
     * The send-file menu item opens the same upload actions as the upload button.
     */
    private fun onMenuItemSendFile() {
        fragment.showUploadActions()
    }

    /**
     * Из буфера обмена вставляется строка в input field
     */
    fun pasteStringFromBuffer() {
        // Delegates the paste to the field.
        messageField.insertFromBuffer()
    }

    /**
     * Из буфера обмена вставляется строка в input field только при наличии вхождения строки в буфере обмена
     */
    fun insertStringFromBuffer() {
        // Delegates the conditional paste to the field.
        messageField.insertStringFromBuffer()
    }

    /**
     * Проверка сообщения перед отправкой
     */
    fun validateBeforeSending(): Boolean {
        val text = messageField.rawText
        val newText = text.trim().removeInvalidUnicodeChars()
        val isPaneStateEditFile = quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT_FILE
        val isPaneStateForwardMessage = quoteAndEditPanel.statePane === QuoteAndEditPaneState.FORWARD_MESSAGE
        val isForwardMessageContactsEmpty = fragment.isForwardMessageContactsEmpty()
        if (newText.length == 0
            && !isPaneStateEditFile
            && !isPaneStateForwardMessage
        ) {
            return false
        }

        if (isPaneStateForwardMessage && isForwardMessageContactsEmpty) {
            return false
        }
        return true
    }

    /** Обработка разных случаев отправления сообщения */
    fun handleMessageSending() {
        // The same trimming as in validateBeforeSending, so the text checked is the text sent.
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        when (quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EDIT, QuoteAndEditPaneState.EDIT_FILE -> {
                // The edited model falls back to the feed's active item when no edit model was
                // stored. The stored quote prefix, split off by prepareAndEditMessage, goes back
                // in front so the quote block survives the edit.
                val editModel = manualEditModel ?: chatFeed.shadowActiveItem
                fragment.sendEditMessage(editModel, quoteAndEditPanel.quoteForEditingMessage + newText)
            }

            // Forwarding sends nothing here.
            QuoteAndEditPaneState.FORWARD_MESSAGE -> {}
            QuoteAndEditPaneState.EMPTY ->
                // отправляем сообщение в чат
                sendMessageText(newText, null)

            // A text-fragment quote is sent as REPLY_PART and a whole-message quote as REPLY.
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> {
                // цитируем сообщение
                val quoteAction = if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT)
                    MessageLinkAction.REPLY_PART
                else
                    MessageLinkAction.REPLY

                // A quote without a message id throws instead of sending an unlinked reply.
                val messageId = quoteAndEditPanel.messageId
                    ?: throw NullPointerException("Message ID in quote pane should not be null!")
                val chatId = fragment.chatId
                val chatType = fragment.chatType
                // The displayed quote date is parsed back with the formatting pattern. If it
                // cannot be parsed, the current time is used.
                val time = quoteAndEditPanel.quoteDate.toDateTime(
                    "dd.MM.yyyy HH:mm"
                ) ?: DateTime()
                val linkInfo = LinkedMessageInfo(
                    messageId,
                    chatId,
                    chatType,
                    quoteAction,
                    "",
                    time
                )
                linkInfo.setReplyCoords(quoteAndEditPanel.quoteTextCoords)
                linkInfo.hasLegacyQuote = quoteAndEditPanel.hasLegacyQuote
                // отправляем сообщение в чат с информацией
                // о процитированном сообщении
                sendMessageText(
                    quoteAndEditPanel.getContent(newText.length) + '\n' + newText,
                    linkInfo
                )
            }
        }
        // Runs after every state, forward and blank sends included. It force-resets navigation,
        // clears the field and starts the pane's closing animation.
        clearVariables(true)

        // If the pane still reports an edit state and edit mode is still on, the text saved before
        // the edit is put back.
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
        }
    }

    /**
     * Обработка отправки сообщения
     */
    open fun onSendMessageClick() {
        // Validation runs first. Sending happens only when it passes.
        if (!validateBeforeSending()) return
        handleMessageSending()
    }

    /**
     * Sets the field hint and the send-file menu label. Called on set-up and on every locale
     * change.
     */
    private fun setupLabels() {
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
        sendFileMenuItem.text = localeService.tr("chat.action_sendfile")
    }

    /**
     * Подготовка и установка ListView с элементами в контекстное меню для MessageField
     */
    private fun createChatMenu() {
        // A new builder rebuilds the field's context menu on set-up and on every locale change.
        ChatMessageFieldMenuBuilder(messageField, localeService, logService)
            .createMenu()
    }

    /**
     * Состояние открытого цитированного/редактируемого сообщения
     */
    fun isQuotePaneOpen(): Boolean {
        // True while the pane is in a quote or edit state, as reported by isEditOtQuoteState.
        return quoteAndEditPanel.isEditOtQuoteState()
    }

    /**
     * True in either edit state (EDIT or EDIT_FILE).
     */
    fun isEditPaneOpen(): Boolean {
        return quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT ||
                quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT_FILE
    }

    fun isForwardDialogOpen(): Boolean {
        // True only in FORWARD_MESSAGE state and only while isEditOtQuoteState also holds.
        return isQuotePaneOpen() &&
                quoteAndEditPanel.statePane === QuoteAndEditPaneState.FORWARD_MESSAGE
    }

    /**
     * Сброс переменных и закрытие панели
     * @param force Если true, то происходит закрытие независимо от {@code isQuotePaneOpen()}.
     */
    fun clearVariables(force: Boolean = false) {
        if (force || quoteAndEditPanel.isEditOtQuoteState()) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            fragment.updateChatFromSendMessage()
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    /** Запускает проверку текста на наличие орфографических ошибок */
    fun checkSpelling() {
        // Clears old spelling marks before checking again, so fixed words lose their highlight.
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    /** Очищает rich text field */
    fun textClear() {
        // Replaces the whole content with an empty string.
        messageField.replaceText("")
    }

    /** Добавляет emoji в сообщение */
    fun pasteEmoji(shortCode: String) {
        // Keeps the text within 8000 characters. The insert is refused only if it would exceed the
        // limit and the selection it replaces is shorter than the short code. Example: length 7995
        // and ":smile:" (7) gives 8002, so it is refused with nothing selected but allowed with 10
        // characters selected.
        if (messageField.getText().length + shortCode.length > 8000
            && messageField.selectedText.length < shortCode.length
        ) {
            return
        }
        messageField.replaceWithEmoji(shortCode)
        messageField.requestFollowCaret()
        messageField.requestFocus()
    }

    fun getTextForDraft(): String? {
        // An empty field gives null instead of an empty draft string.
        val rawText = messageField.rawText
        return if (rawText.isEmpty()) null else rawText.toString()
    }

    /**
     * The getters below expose the quote pane's state so the fragment can store it with the draft.
     */
    fun getQuoteAuthorForDraft(): String? {
        return quoteAndEditPanel.authorQuote
    }

    fun getQuoteDateForDraft(): String? {
        return quoteAndEditPanel.quoteDate
    }

    fun getAuthorIdForDraft(): String? {
        return quoteAndEditPanel.authorId
    }

    fun getQuoteMessageIdForDraft(): String? {
        return quoteAndEditPanel.messageId
    }

    fun getQuoteReplyCoordsForDraft(): String {
        return quoteAndEditPanel.quoteTextCoords
    }

    fun getQuotePreviewForDraft(): String? {
        return quoteAndEditPanel.preview
    }

    fun getQuoteWithFileForDraft(): Boolean {
        return quoteAndEditPanel.withFile
    }

    /**
     * Получение цитаты для отправки
     * @return контент цитирования или null, если цитаты нет
     */
    fun getQuoteForDraft(): String? {
        // Returns the original text only in a quote state with non-empty content. Edit, edit-file,
        // forward and empty states give null.
        return if (quoteAndEditPanel.statePane !== QuoteAndEditPaneState.EDIT && quoteAndEditPanel.statePane !== QuoteAndEditPaneState.EDIT_FILE &&
                quoteAndEditPanel.statePane !== QuoteAndEditPaneState.FORWARD_MESSAGE && quoteAndEditPanel.statePane !== QuoteAndEditPaneState.EMPTY &&
                quoteAndEditPanel.getContent().isNotEmpty()
        ) quoteAndEditPanel.originalText else null
    }

    /**
     * Цитирование выбранного сообщения в чате
     */
    fun quoteMessage(message: BaseMessageModel) {
        // Scrolls to the current navigation index, then shows a whole-message quote with the
        // author id and empty reply coordinates. A deleted message gets the placeholder text and a
        // deleted file gets no preview. The field is cleared afterwards.
        chatFeed.scrollTo(downKeyCount)
        val previewForQuote: String? = if (message is FileMessageModel) {
            if (message.fileStatus !== ChatFileStatus.DELETED) message.preview else null
        } else {
            null
        }
        quoteAndEditPanel.showQuote(
            message.id,
            if (message.state == MessageState.DELETED) localeService.tr("messages.message_deleted") else message.text,
            message.author.name,
            dateTimeLocaleUtils.dateTimeToLocalizedString(
                message.date,
                "dd.MM.yyyy HH:mm"
            ),
            authorId = message.author.id,
            replyCoords = "",
            withFile = message is FileMessageModel,
            preview = previewForQuote,
            quoteMessageHasLinked = message.linkInfo != null
        )
        messageField.clear()
    }

    /**
     * Подготовка поля сообщения к отправке после редактирования сообщения в чате
     */
    fun editMessage(message: BaseMessageModel) {
        // Scrolls the feed to index 0, then prepares the edit.
        chatFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    /**
     * Подготовка поля сообщения к отправке после редактирования сообщения или сообщения с файлом в чате
     */
    private fun prepareAndEditMessage(message: BaseMessageModel) {
        // The draft is saved and the pre-edit text is captured only when edit mode is not already
        // on, so a second edit keeps the first saved text.
        fragment.saveMessageDraft()
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (!isEditMode && messageField.rawText.length == 0) {
            previousText = ""
            isFieldEmpty = true
        }
        isEditMode = true
        // разбиваем текст на цитату и на тело сообщения
        val splitQuote = message.text.split("====================\n").toMutableList()
        val textForEditing: String
        if (splitQuote.size > 2) {
            val quoteLength =
                message.text.length - splitQuote.last().length // длина для отбивания цитаты
            quoteAndEditPanel.quoteForEditingMessage = message.text.take(quoteLength)
            textForEditing = splitQuote.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            textForEditing = message.text
        }
        // The pane always shows the full message text, including any quote prefix. File messages
        // add the file name and preview.
        if (message is FileMessageModel) {
            quoteAndEditPanel.showEdit(
                message.id,
                message.text,
                true,
                message.fileName,
                message.preview
            )
        } else {
            quoteAndEditPanel.showEdit(message.id, message.text, false, null, null)
        }
        messageField.rawText = textForEditing
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        // Stored so handleMessageSending edits this model rather than the feed's active item.
        manualEditModel = message
    }

    private fun restorePreviousText() {
        // Puts back the text captured when edit mode began.
        messageField.rawText = previousText
    }

    /**
     * Восстановление поля сообщения к отправке после редактирования файла или сообщения с файлом в чате
     */

    fun editFileMessage(message: FileMessageModel) {
        // Unlike the edit-file event from the feed, this does not touch isEditMode or
        // previousText. An empty or null comment leaves the field cleared.
        chatFeed.scrollTo(0)
        quoteAndEditPanel.showEdit(
            message.id,
            message.comment,
            true,
            message.fileName,
            message.preview
        )
        if (message.comment.isNotNullOrEmpty()) {
            messageField.rawText = message.comment
        } else {
            messageField.clear()
        }
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    /**
     * Восстановление цитаты, после переключения чата
     */
    fun restoreQuoteText(
        messageId: String?,
        quote: String,
        author: String?,
        authorId: String?,
        date: String?,
        replyCoords: String? = null,
        preview: String? = null,
        withFile: Boolean = false
    ) {
        // Looks up the original message through the fragment only to learn whether it had link
        // info. A missing id or message counts as false.
        val originMessage = messageId?.let { fragment.getMessage(it) }
        val linkedExists = originMessage
            ?.let {
                val linkInfo = it.linkInfo
                linkInfo != null
            } ?: false

        quoteAndEditPanel.showQuote(
            messageId, quote,
            author = author,
            authorId = authorId,
            date = date,
            replyCoords = replyCoords,
            withFile = withFile,
            preview = preview,
            quoteMessageHasLinked = linkedExists
        )
    }

    /**
     * Вставка текст в поле ввода
     */
    fun restoreText(text: String) {
        // Follows the caret at once with doFollowCaret, where the edit paths use
        // requestFollowCaret.
        messageField.rawText = text
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    /**
     * Moves the caret to the end and brings it into view. It is the callback for the end of the
     * quote pane's animation.
     */
    fun messageFieldMoveToEnd() {
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun isMessageFieldShowing(): Boolean {
        // Relies on messageFieldStack being the only StackPane placed in the center slot. The
        // forward panel puts a LightLabel there.
        return bottomPanel.center is StackPane
    }

    fun updateChatFeed() {
        chatFeed.refreshChatView()
    }

    fun isFocusOwnerTextField(): Boolean {
        // Reads the focus owner from the field's scene, so the field must already be attached to a
        // scene.
        return messageField.scene.focusOwner is TextInputControl
    }

    fun hideMessagePanel() {
        // Hides the whole bottom panel and removes it from layout.
        bottomPanel.setVisibleAndManaged(false)
    }

    fun exitSelectionMode() {
        // Exits without forwarding, the same as the cancel control.
        chatFeed.exitSelectionMode(false)
    }

    fun changePinState(pinState: Boolean = false) {
        // true shows the unpin action and false, the default, shows the pin action. The icon is
        // read through a safe call in case it is absent.
        if (pinState) {
            val icon = Icons["context-menu-unpin-chat"]
            pinMenuItem.graphic = ImageView(icon?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_unpin")
        } else {
            val icon = Icons["context-menu-pin-chat"]
            pinMenuItem.graphic = ImageView(icon?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_pin")
        }
    }
}
