package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.ticket.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.base.utils.saveAsFile
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.domain.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.AUTHOR
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.CHANNEL
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.DEADLINE
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.DURATION
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.EXECUTOR
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.INITIATOR
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.KIND
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.LINE
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.PRIORITY
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.TYPE
import com.fenteno.desktop.ui.stages.ticket.cells.TicketMessageCell
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.utils.shake
import com.sun.jna.Platform
import java.io.File
import javafx.beans.Observable
import javafx.beans.binding.Bindings
import javafx.beans.value.ObservableValue
import javafx.collections.ListChangeListener
import javafx.event.ActionEvent
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.MenuItem
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.input.Clipboard
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Priority
import javafx.scene.layout.Region.USE_COMPUTED_SIZE
import org.fxmisc.richtext.GenericStyledArea

/**
 * Controller for the ticket screen. It builds the layout, the parameter fields, the file list, the
 * history feed and the message input, and forwards user actions to the fragment.
 *
 * Holds the controls of the ticket form. It applies their localized texts and closes their open
 * search states and lists.
 *
 * Connects the ticket view's fields, tooltips, status menu and file list to TicketsFragment, which
 * carries out the actions.
 *
 * Event handlers for the ticket stage. Each one forwards to the fragment and only adjusts field
 * error, deactivation and focus state itself.
 */
class TicketsController(fragment: TicketsFragment) : BaseController<TicketsFragment>(fragment) {
    companion object {
        /**
         * Default label colour for the parameter-tab pickers, the deadline and duration fields,
         * and the additional fields created at run time, so they share one text colour while the
         * summary, description and solution areas set Colors.GREY_90 directly.
         */
        private val NORMAL_LABEL_COLOR = Colors.GREY_90
        private const val TOP_PANE_HEIGHT = 64.0
        private const val BOTTOM_PANE_HEIGHT = 67.0
        private const val PARAMETERS_TAB_WIDTH = 407.0
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0
        /**
         * Same string as the id given to lockUiPlaceholder and the value isLockUiPlaceholder
         * compares against when the overlay is removed.
         */
        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"
        /**
         * Prefix of the ids given to created additional fields ("additionalField_" plus the field
         * id); the lookups that find, enable, clear or highlight those fields match on this
         * substring.
         */
        private const val ADDITIONAL_FIELD_ID = "additionalField"

        /**
         * Toggled on ticketStatusButton by statusButtonCheckNeedArrow, so the dropdown arrow
         * appears only while the status can still be changed.
         */
        private const val STYLE_CLASS_WITH_ARROW = "with-arrow"
        /**
         * This class and the "selected" class below are added together to the menu item of the
         * current status and stripped from all other items in updateStatusButton.
         */
        private const val STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM = "medium"
        private const val STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM = "selected"
        /**
         * Curried factory: given a fragment, it returns a fileId predicate backed by
         * fragment.checkCanDeleteFile, so ticketFileContextMenuBuilderLambda(fragment)("a") calls
         * checkCanDeleteFile("a"). The next lambda has the same shape for save-as checks.
         */
        val ticketFileContextMenuBuilderLambda = {fragment: TicketsFragment ->
            { fileId: String -> fragment.checkCanDeleteFile(fileId) }
        }
        val ticketFileContextMenuBuilderSaveAsLambda = {fragment: TicketsFragment ->
            { fileId: String -> fragment.checkCanSaveAsFile(fileId) }
        }
        /**
         * Same curried shape with two arguments: the returned function passes the file id and its
         * path to changeFileDownloadState in that order.
         */
        val ticketFileListViewLambda = {fragment: TicketsFragment ->
            { fileId: String, filePath: String -> fragment.changeFileDownloadState(fileId, filePath) }
        }
    }

    /**
     * Spinner that container starts with; showLoadPlaceholder adds it back and hides
     * ticketContainer, and showTicket removes it again.
     */
    private val loadPlaceholder = ProgressIndicator().also {
        it.id = "loadPlaceholder"
        StackPane.setAlignment(it, Pos.CENTER)
    }

    /**
     * Spinner shown inside lockUiPlaceholder while a save keeps the UI locked.
     */
    private val savePlaceholder = ProgressIndicator().also {
        it.id = "savePlaceholder"
        StackPane.setAlignment(it, Pos.CENTER)
    }

    /**
     * Overlay stacked on container by showLockUiPlaceholder(true) and faded out by
     * showLockUiPlaceholder(false). The 64-pixel top margin equals the height of topTicketContent,
     * so the overlay begins below the top bar.
     */
    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        onMouseClicked = EventHandler { }
    }

    /**
     * Основной контейнер окна
     */
    private val container = StackPane().apply {
        id = "rootTicketContainer"
        minWidth = 862.0
        prefWidth = 862.0
        children.setAll(loadPlaceholder)
    }

    /**
     * Starts hidden so that only the load spinner shows; showTicket makes it visible. createScene
     * fills its top, center and bottom slots.
     */
    private var ticketContainer = BorderPane().apply {
        id = "ticketContainer"
        accessibleText = "ticketContainer"
        isVisible = false

        minWidth = 862.0
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Контейнер верхней части тикета: статус, номер и кнопка просмотра
     */
    private var topTicketContent = AnchorPane().apply {
        id = "topTicketContent"
        minHeight = 64.0
        prefHeight = 64.0
    }

    /**
     * Контейнер с полями summary, desc, solution
     */
    private var ticketMainPane = VBox().apply {
        id = "ticketMainPane"
        styleClass.add("ticket-main-pane")
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        spacing = 22.0
    }
    /**
     * Scroll position of scrollTicketMainPane stored by saveVvalueBeforeMaximized and written back
     * by setVvalueAfterMaximized; -1.0 means nothing has been stored yet.
     */
    var savedMaximizedVvalue = -1.0

    /**
     * основной контейнер с справой и слевой колонками через SplitPane
     */
    private val mainTicketContainer = StackPane().apply {
        id = "mainTicketContainer"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }

    /**
     * контейнер справой и слевой колонок ticketTab - historyTab
     * mainTicketSplitPane.items = (ticketTab, historyTab)
     */
    private val mainTicketSplitPane = SplitPane().apply {
        id = "mainTicketSplitPane"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }

    /**
     * контейнер с зоной для педеноса файлов в приложение
     */
    private val dragAndDropPanel = DragDropPanel("tickets.file_dragdrop_placeholder",
        "tickets.file_dragdrop_error_placeholder")

    /**
     * Нижний контейнер с кнопками сохранить и т.д.
     */
    private val bottomTicketContent = StackPane().apply {
        id = "bottomTicketContent"
        minHeight = 67.0
        prefHeight = 67.0
        maxHeight = 67.0
    }

    /**
     * Скроллпэйн для табов (summary, desc, solution)
     */
    private var scrollTicketMainPane = ScrollPane().apply {
        id = "scrollTicketMainPane"

        isFitToWidth = true
        isFitToHeight = true

        // A filter on the ScrollPane runs before its inner text areas receive the key, so
        // consuming UP or DOWN here also keeps them from moving the caret unless Shift is held.
        // Each press moves vvalue by 2 / height, e.g. 0.005 for a 400-pixel-high pane, instead of
        // the default scroll step.
        addEventFilter(KeyEvent.KEY_PRESSED){
            val speed = 2.0
            if (it.isShiftDown) {
                return@addEventFilter
            }
            when(it.code) {
                KeyCode.UP -> {
                    scrollTicketMainPane.vvalue -= speed / scrollTicketMainPane.height
                    it.consume()
                }
                KeyCode.DOWN -> {
                    scrollTicketMainPane.vvalue += speed / scrollTicketMainPane.height
                    it.consume()
                }
                else -> {}
            }

        }
    }

    /**
     * ScrollPane для таба parameters
     */
    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        isFocusTraversable = false

        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)

        // UP and DOWN are consumed without scrolling, so arrow keys neither scroll this pane nor
        // reach the parameter fields inside it; Shift combinations pass through.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.isShiftDown) {
                return@addEventFilter
            }
            when (it.code) {
                KeyCode.UP, KeyCode.DOWN -> it.consume()
                else -> {}
            }
        }

        // Typing in any parameter field closes the current tip, and the vvalue listener below does
        // the same when the pane scrolls, so a tip does not stay detached from its field.
        addEventFilter(KeyEvent.KEY_TYPED) {
            if (it.isShiftDown) {
                return@addEventFilter
            }
            hideCurrentTip()
        }
        vvalueProperty().addListener { _, _, _ ->
            hideCurrentTip()
        }
    }

    /**
     * Контент таба параметры
     */
    private var parametersTabContent = VBox().apply {
        id = "parametersTabContent"
        alignment = Pos.TOP_LEFT
        isFillWidth = true

        minWidth = 407.0
        prefWidth = 407.0
        spacing = 22.0
    }

    /**
     * The starting deactivation differs per field: line, author, priority, channel and deadline
     * start active, while initiator, executor, kind and type start deactivated until enable
     * methods or the fragment change them.
     */
    private val ticketLine = ContactChooseField(LINE).apply {
        setRequired(true)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        // Each parameter field below registers this same TicketsTooltipEvent.EMPTY handler,
        // passing the event's label to showCurrentTip; eyeButton and ticketStatusButtonBox
        // register the event only to hide the tip.
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Кому проблема
     */
    private val ticketInitiator = ContactChooseField(INITIATOR).apply {
        setRequired(true)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Сотрудник кто написал в поддержу
     */
    private val ticketAuthor = ContactChooseField(AUTHOR).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        // The author field hides its arrow and has no error text; setAuthor later fills and
        // deactivates it, so it is not chosen by hand.
        showArrow(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Исполнитель
     */
    private val ticketExecutor = ContactChooseField(EXECUTOR).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }

    /**
     * Приоритет
     */
    private val ticketPriority = TicketComboboxField(PRIORITY).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Вид проблемы
     */
    private val ticketKind = TicketComboboxField(KIND).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Тип проблемы
     */
    private val ticketType = TicketComboboxField(TYPE).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Канал
     */
    private val ticketChannel = TicketComboboxField(CHANNEL).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Дедлайн (дата и час)
     */
    private val ticketDeadline = DateHourMaskedTextFieldWithError(DEADLINE).apply {
        id = "ticketDeadline"
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    /**
     * Длительность заявки
     */
    private val ticketDuration = DurationTextField(7, DURATION).apply {
        // Unlike the other fields, which are deactivated through setDeactivate, duration is
        // switched with isEditable through setDurationEnabled.
        id = "ticketDuration"
        isEditable = true
        setLabelTextParameters(color = NORMAL_LABEL_COLOR)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }

    /**
     * Clip shapes for rounded corners. bindListeners binds their width and height to the nodes
     * they clip, so the clip follows resizing, and onDestroy unbinds them.
     */
    private val clipRoundedCornersDescription = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    private val clipRoundedCornersHistory = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    private val clipRoundedCornersHistoryList = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    /**
     * Uses a 12-pixel arc while the other three clips use 8.
     */
    private val clipRoundedCornersHistoryFeed = Rectangle().apply {
        arcWidth = 12.0
        arcHeight = 12.0
    }

    /**
     * Нижний контейнер для таба файлы
     */
    private val filesTabMainPane = StackPane().apply {
        id = "filesTabMainPane"
        minWidth = 407.0
    }

    /**
     * Контекстное меню для файлов тикета
     */
    val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder(
            { copySelectedFileToBuffer() },
            { onDeleteFileClick() },
            { onDownloadFileClick() },
            { onDownloadAllFilesClick() },
            { saveAsFileClick() },
            { onOpenInDirectory() },
            { showFile() },
            { name -> fragment.hasNotDownloadedFileToDownload(name) },
            { name -> fragment.hasNotDownloadedFileToDelete(name) },
            { fragment.hasAnyNotValidFileToDownload() }
    )

    /**
     * File list wired to the fragment: a menu-added file goes in as a single-entry map with a null
     * value, progress start and end show and hide the fragment's placeholder for that name, and a
     * loaded file triggers fragment.fileUploaded, which is skipped when that callback is null.
     */
    private val ticketFileListView = TicketFileListView(
        addFilesMenuAction = { _, name ->
            fragment.addedAttachmentFiles.invoke(mapOf(name to null))
        },
        ticketFileContextMenuBuilder = ticketFileContextMenuBuilder,
        progressShowListener = { name ->
            fragment.showPlaceHolder(name)
        },
        progressHideListener = { name, _, _ ->
            fragment.hidePlaceHolder(name)
        },
        loadFileInfoListener = { name ->
            fragment.fileUploaded?.invoke(name)
        }
    ).apply {
        minWidth = 407.0
    }

    //Ticket history
    private val historyMainContainer = StackPane().apply {
        // Right column of the split pane. Its rounded clip is sized from its own width and height
        // in bindListeners.
        id = "historyMainContainer"
        minWidth = 407.0
        clip = clipRoundedCornersHistory
    }

    /**
     * Основной контейнер для истории, правой части
     */
    private val historyFeedContainer = BorderPane().apply {
        // The 16-pixel side and top margins stay fixed; initMessageField switches the bottom
        // margin between 16 when input is blocked and 0 when the input panel sits below.
        id = "historyFeedContainer"
        clip = clipRoundedCornersHistoryList
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(16.0, 16.0, 0.0, 16.0))
    }
    /**
     * Shown by the feed when the history list is empty; setupLabels relocalizes it through
     * onLocaleChange.
     */
    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder()
    /**
     * The feed reads fragment.historyList directly, so adding to or removing from that list
     * updates the view and fires the list listener in bindListeners. For a new ticket ticketID is
     * null and selfOpenId becomes an empty string.
     */
    private val historyFeed = FlowlessView(
        isClickable = true,
        selfOpenId = fragment.ticketID ?: "",
        messages = fragment.historyList,
        isCorrespondentPublicChat = false,
        addressedMessagesMenuItemCallback = { message: BaseMessageModel -> fragment.processAddressedMessage(message) }
    ).apply {
        setPlaceholder(emptyTicketHistoryFeedPlaceholder)
        view.apply {
            id = "historyFeed"
            styleClass.add("history-feed")
           clip = clipRoundedCornersHistoryFeed
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            BorderPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
        }
        // When the feed gains focus it passes focus on to its inner view node, which is what
        // receives key events.
        setFocusChanged { isFocused ->
            if (isFocused) {
                view.requestFocus()
            }
        }
    }

    //Ticket message field
    private val bottomPanel: BorderPane = BorderPane().apply {
        this.id = "bottomInputPanel"
        this.styleClass.addAll("bottom-input-field-panel")
        this.maxHeight = 400.0
    }
    /**
     * Контейнер поля ввода сообщения и подсказки
     */
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    /**
     * Само поле ввода
     */
    private val messageField = RichInputField(
        ConnectApplication.uiComponent.spellCheker,
        ConnectApplication.coreComponent.context
    ).apply {
        this.id = "messageField"
        this.styleClass.addAll("input-field")
        this.isWrapText = true

        this.setAutoHeight(true)
        this.prefHeight = 18.0

        this.setOnTextChanged { _ ->
            requestLayout()
        }

        // The 35-pixel right margin keeps the text clear of the right edge of the stack.
        StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))

        addEventFilter(KeyEvent.KEY_PRESSED) {
            // Tab does not move the focus out of the field
            if (KeyCode.TAB == it.code && !it.isControlDown) {
                it.consume()
            }
        }
    }

    /**
     * Hint text layered over the input. It is mouse-transparent so clicks reach the field beneath,
     * and bindListeners binds its visibility to the input being empty.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        this.isMouseTransparent = true
    }

    /**
     * Quote and edit pane that setTopPanel places above the input. It is drawn without its own top
     * line.
     */
    private val quoteAndEditPanel = QuoteAndEditPane().apply {
        this.setNeedDrawTopLine(false)
    }

    /**
     * кнопка смайлы
     */
    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        setIcon(Icons.get("message-panel-smiles"))
        setWidth(30.0)
        setHeight(30.0)
        // Opens the emoji pane at a fixed offset from the button's screen position, with the
        // button as owner; the chosen emoji is inserted at the selection start by showSmilesPane.
        setOnMouseLeftClicked {
            this@TicketsController.showSmilesPane(
                this.localToScreen(this.layoutBounds).minX - 41.0,
                this.localToScreen(this.layoutBounds).minY - 23.4,
                this
            )
        }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip(this, "chat.action_smiles")
    }

    /**
     * контейнер для кнопки смайла
     */
    private val leftButtonsPanel = AnchorPane().apply {
        this.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }

    /**
     * Кнопка отправки сообщения
     */
    private val buttonSendMessage = IconButton().apply {
        id = "buttonSendMessage"
        setIcon(Icons.get("message-panel-send"))

        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)

        setLocalizedTooltip(this, "chat.action_send")
    }

    /**
     * контейнер для кнопки отправки
     */
    private val rightButtonsPanel = AnchorPane().apply {
        this.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    /**
     * Кнопка для добавления файла
     */
    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        setIcon(Icons.get("add-files"))
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setLocalizedTooltip(this, "tickets.file_upload_files_hint")
        setOnMouseLeftClicked {
            if (!isDisable) {
                fragment.showUploadActions()
            }
        }
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }

    /**
     * Кнопка скачать все аттачи
     */
    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        setIcon(Icons.get("download-all-files"))
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        // Reacts only to the primary mouse button while enabled. The file list listener in
        // bindListeners disables it when the list empties, and the fragment enables it through
        // activateDownloadAllFileIcon.
        onMouseClicked = EventHandler {
            if (!isDisable) {
                if (it.button == MouseButton.PRIMARY) {
                    onDownloadAllFilesClick()
                }
            }
        }
        setLocalizedTooltip(this, "tickets.file_download_all_files_hint")
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 16.0, 0.0, 0.0))
    }

    /**
     * Контейнер для левой части с табами и кнопками
     */
    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = 407.0
        clip = clipRoundedCornersDescription
    }
    /**
     * Метка с номером тикета
     */
    private var ticketLabel = SelectableLabel(
        tr("tickets.ticket_view_placeholder", "0000", "01.01.1975"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.GREY_90,
        0.0,
        0.0,
        0.0,
        16.0
    ).apply {
        prefWidth = 295.0

        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 21.0)
    }
    /**
     * кнопка открыть - закрыть просмотр полных полей summary, desc, solution
     */
    private val eyeButton = EyeButton(fragment.shadowingState).apply {
        // Disabled at construction when fragment.xmppInteractor reports no connection;
        // setEyeButtonEnabledState changes it later. Both click callbacks report the chosen state
        // to fragment.updateShadowingState.
        isDisable = !fragment.xmppInteractor.isConnected
        setOnDisableShadowingClick {
            fragment.updateShadowingState(false)
        }
        setOnEnableShadowingClick {
            fragment.updateShadowingState(true)
        }
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            hideCurrentTip()
        }
        // Starting position only; setTicketLabel moves the button to just after the measured title
        // width.
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    /**
     * Контейнер для меню обновления статуса
     */
    private val ticketStatusButtonBox = StackPane().apply {
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            hideCurrentTip()
        }
        // Removes "hover" before re-adding it, so the class appears at most once and stays off
        // while the box is disabled.
        onMouseMoved = EventHandler {
            ticketStatusButton.styleClass.remove("hover")
            if(!isDisabled) {
                ticketStatusButton.styleClass.add("hover")
            }
        }

        AnchorPane.setRightAnchor(this, 16.0)

        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 16.0)
    }
    val ticketStatusButton = MenuButton().apply {
        id = "ticketStatusButton"

        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0

        isMnemonicParsing = false
        isFocusTraversable = false
        // Starts with the not-created status colour class; updateStatusButton removes each type
        // colour class and adds the one for the chosen status.
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created")
        alignment = Pos.CENTER

        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            // Consuming MOUSE_PRESSED in a filter keeps the menu from opening. It opens only while
            // fragment.isEditing is true and checkFieldValidate passes, and checkFieldValidate is
            // not called when editing is off because the || short-circuits.
            if(!fragment.isEditing.get() || !fragment.checkFieldValidate()) {
                it.consume()
            }
        }
        onMouseMoved = EventHandler {
            styleClass.remove("hover")
            if(!isDisabled) {
                styleClass.add("hover")
            }
        }
    }

    //Button placeholder for ticket actions
    private val bottomActionBox = AnchorPane().apply {
        id = "bottomActionBox"

        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0

        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     *сохранить и выйти
     */
    private val ticketSaveAndCloseButton = Button(tr("tickets.button_save_and_close")).apply {
        id = "ticketSaveAndCloseButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-save-and-close-button", "size-14", "medium")

        minWidth = 179.0
        prefWidth = 179.0
        maxWidth = 179.0

        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0

        AnchorPane.setRightAnchor(this, 16.0)

        // Hides any open field tip, then asks the fragment to save with the close flag set; the
        // plain save button below passes false.
        onAction = EventHandler {
            hideCurrentTip()
            fragment.onSaveTicketClick(true, it)
        }
    }

    /**
     * Кнопка сохранить
     */
    private val ticketSaveButton = Button(tr("tickets.button_update")).apply {
        id = "ticketCreateButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-save-button", "size-14", "medium")

        minWidth = 100.0
        prefWidth = 100.0
        maxWidth = 100.0

        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0

        AnchorPane.setRightAnchor(this, 212.0)

        onAction = EventHandler {
            hideCurrentTip()
            fragment.onSaveTicketClick(false, it)
        }
    }

    /**
     * Кнопка выхода, сохранить не надо
     */
    private val ticketCancelButton = Button(tr("tickets.button_cancel")).apply {
        id = "ticketCancelButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-cancel-button", "size-14", "medium")

        minWidth = 75.0
        prefWidth = 75.0
        maxWidth = 75.0

        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0

        AnchorPane.setRightAnchor(this, 314.0)

        // Unlike the other action buttons, cancel does not hide the current tip before calling the
        // fragment.
        onAction = EventHandler {
            fragment.onCancelTicketClick(it)
        }
    }

    /**
     * Кнопка выхода и перехода в чат
     */
    private val ticketGoToChatButton = Button(tr("tickets.go_to_chat_button")).apply {
        id = "ticketGoToChatButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-go-to-chat-button", "size-14", "medium")

        minWidth = 120.0
        prefWidth = 120.0
        maxWidth = 120.0

        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0

        // Hidden until onInitiatorChanged decides a chat with the initiator can be opened.
        isVisible = false

        AnchorPane.setLeftAnchor(this, 16.0)

        onAction = EventHandler {
            hideCurrentTip()
            fragment.onGoToChatClick(it)
        }
    }

    //Fields
    private var summaryTicketTextField = TextAreaWithError(1000, 33.0, true).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }
    /**
     * описание
     */
    private var descriptionTicketTextField = TextAreaWithError(8000, 84.0).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }
    /**
     * Решение
     */
    private var solutionTicketTextField = TextAreaWithError(8000, 84.0).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }
    //Tooltip
    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white","semibold")
    }
    /**
     * One tooltip instance shared by every field; showTooltip installs it on or removes it from
     * the node named in each event.
     */
    private val tooltip = LocalizedTooltip()

    /**
     * Runs when parametersTabContent changes width while the fragment is editing. The first
     * positive width (old 0, new 407) sets the add-text caption; a later change (old 407, new 500)
     * clears it to null. The hint is removed and re-added, which puts it back at the top of
     * messageFieldStack.
     */
    private val additionalFieldPromptTextListener = ChangeListener<Number> { source, old, new ->
        if (new.toDouble() > 0 && fragment.isEditing.get()) {
            val caption = if (old.toDouble() > 0 && new.toDouble() != old.toDouble()) {
                null
            } else {
                tr("ticket.message_add_text")
            }

            messageFieldStack.children.removeIf { it == promtTextForMessageField }
            promtTextForMessageField.text = caption

            AnchorPane.setLeftAnchor(promtTextForMessageField, new.toDouble() + 8.0)
            AnchorPane.setTopAnchor(promtTextForMessageField, 11.0)
            AnchorPane.setRightAnchor(promtTextForMessageField, 26.0)

            messageFieldStack.children.add(promtTextForMessageField)
        }
    }

    /**
     * Табпэйн с табами тикета
     */
    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )

    /**
     * Index of the history item picked by keyboard, or -1 when none is picked. Arrow keys move it,
     * history list changes shift it by the added or removed count, and clearVariables resets it to
     * -1.
     */
    private var downKeyCount = -1
    /**
     * Whether the caret is on the last visual line of the first paragraph; set on each key release
     * and read before moving through history with the arrow keys.
     */
    private var isCaretAtLastSymbol = true
    /**
     * Input text saved when edit mode starts, so restorePreviousText can write it back once the
     * edit ends.
     */
    private var previousText = ""

    /**
     * Handles files pasted into the input: mounted images go into the fragment's map when
     * updateCounter is positive, image names go to attachedImages, and downKeyCount is lowered by
     * updateCounter.
     */
    private val insertFilesEvent = EventHandler<InsertFilesEvent> {
        if (it.updateCounter > 0) {
            fragment.mountedImages.putAll(it.mountedImages)
        }
        fragment.attachedImages.accept(it.imagesFileNames)
        downKeyCount -= it.updateCounter
    }

    /**
     * Order matters: createScene must place the nodes before bindListeners sets the split divider
     * and walks parameter children, and setupLabels then localizes the controls that now exist.
     */
    init {
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }
    /**
     * Используетсяд ля сохранения размера окна  с табами(summary, desc, solution)
     * чтобы корректно его свернуть и раскрыть.
     */
    var savedScrollPaneHeight = 0.0

    /**
     * Parameter field that Tab focus last landed on or that was last selected; setNextFocusOnTab
     * starts from it, and bindListeners and updateDoOnTabAdditionalFields set it through each
     * field's select callback.
     */
    var currentTabNode: Node? = null
    /**
     * Message chosen for editing by prepareAndEditMessage. onSendMessage uses it before
     * historyFeed.shadowActiveItem, and clearVariables resets it to null.
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * True between prepareAndEditMessage and onMessageFieldCleared; it decides whether
     * previousText is written back.
     */
    private var isEditMode = false
    /**
     * Records whether the input was empty when editing began; onMessageFieldCleared clears the
     * field only when this is still false.
     */
    private var isFieldEmpty = false

    /**
     * Moves Tab focus through parametersTabContent, skipping nodes that are not BaseFieldWithError
     * or are deactivated. A null node or the last child wraps to the first active field. Otherwise
     * the search starts after the current index; with [line, initiator deactivated, author] and
     * line current, author gets focus. An unknown node gives index -1, so the search covers the
     * whole list.
     */
    fun setNextFocusOnTab(currentNode: Node?) {
        // Если currentNode не задан, начнем с первой ноды
        if (currentNode == null) {
            showFirstParametersNodeByTab()
            return
        }

        // Если поле даты требует фокуса внутри, оставляем его текущим
        val node = currentNode as? DateHourMaskedTextFieldWithError
        if (node != null && node.checkNeedFocusInside()) {
            currentTabNode = node
            return
        }


        // Поиск индекса текущей ноды в списке детей fxVBox
        val currentNodeIndex: Int = parametersTabContent.children.indexOf(currentNode)

        if (currentNodeIndex == parametersTabContent.children.size - 1) {
            // Если текущая нода — последняя в списке
            showFirstParametersNodeByTab()

        } else {
            // Поиск следующей подходящей ноды
            val remainingNodes: MutableList<Node> = parametersTabContent.children
                .subList(currentNodeIndex + 1, parametersTabContent.children.size)
                .filter {
                    it is BaseFieldWithError && !it.isFieldInDeactivateState()
                }
                .toMutableList()

            // Если подходящие элементы найдены
            if (remainingNodes.isNotEmpty()) {
                // When no active field follows the current one, nothing is focused and
                // currentTabNode keeps its old value; wrapping happens only from the very last
                // child.
                val firstNode = remainingNodes.firstOrNull()
                firstNode?.let{
                    ensureVisible(it)
                    (it as? BaseFieldWithError)?.setFocusOnTabPressed()
                    currentTabNode = it
                }
            }
        }
    }

    /**
     * Focuses the first active BaseFieldWithError in the parameters tab, scrolling it into view
     * first; with no active field, nothing changes.
     */
    private fun showFirstParametersNodeByTab() {
        val remainingNodes: MutableList<Node> = parametersTabContent.children
            .filter {
                it is BaseFieldWithError && !it.isFieldInDeactivateState()
            }
            .toMutableList()
        // Если подходящие элементы найдены
        if (remainingNodes.isNotEmpty()) {
            val firstNode = remainingNodes.firstOrNull()
            firstNode?.let{
                ensureVisible(it)
                (it as? BaseFieldWithError)?.setFocusOnTabPressed()
                currentTabNode = it
            }
        }
    }

    /**
     * Builds the input's context menu over the field seen as a GenericStyledArea. onLocaleChange
     * calls this again so the menu texts follow the new language.
     */
    private fun createFieldMenu() {
        val builder = ChatMessageFieldMenuBuilder(messageField as GenericStyledArea<*, *, *>)
        builder.createMenu()
    }

    /**
     * Hides the whole input when the ticket has no id yet, or when it is finished and the current
     * user is its initiator. A null ticketID blocks input whatever the status, while ticket "T1"
     * that is finished with another user as initiator keeps it.
     */
    fun initMessageField(isStatusFinished: Boolean) {


        // 1. Определяем условие для блокировки поля

        val isBlocked = fragment.ticketID == null ||
            (isStatusFinished && fragment.isCurrentUserInitiator())

        // ВАРИАНТ 1: Полная блокировка (нет полей ввода)
        if (isBlocked) {
            // Отступ снизу, так как панели ввода нет
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))

            // Оставляем только историю, скрываем всю панель ввода
            bottomPanel.top = null
            bottomPanel.center = null
            bottomPanel.left = null
            bottomPanel.right = null
        }
        // ВАРИАНТ 2: Доступно
        else {
            // Снизу без отступа, там панель ввода
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))

            // setAll replaces the children, so calling this method repeatedly re-places the same
            // nodes without duplicating them.
            messageFieldStack.children.setAll(messageField, promtTextForMessageField)
            leftButtonsPanel.children.setAll(buttonSmiles)
            rightButtonsPanel.children.setAll(buttonSendMessage)

            bottomPanel.top = null
            bottomPanel.center = messageFieldStack
            bottomPanel.left = leftButtonsPanel
            bottomPanel.right = rightButtonsPanel
        }
    }

    /**
     * Places all nodes; called once from init before any listener exists. The eye button is added
     * only when the ticket already has an id, and addEyeButtonToScene adds it later for a ticket
     * that gets saved.
     */
    fun createScene() {
        ticketStatusButtonBox.children.add(ticketStatusButton)
        if (fragment.ticketID == null) {
            topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel)
        } else {
            topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel, eyeButton)
        }

        ticketContainer.top = topTicketContent

        ticketMainPane.children.addAll(
            summaryTicketTextField,
            descriptionTicketTextField,
            solutionTicketTextField,
        )

        scrollTicketMainPane.content = ticketMainPane


        // Starts with the input shown for an existing ticket; the fragment can call
        // initMessageField again once it knows the status.
        initMessageField(false)
        historyFeedContainer.center = historyFeed.view
        //в правой части не ставим ScrollPane
        historyFeedContainer.bottom = bottomPanel


        historyMainContainer.children.add(historyFeedContainer)


        filesTabMainPane.children.add(ticketFileListView)

        ticketTabContainer.children.addAll(ticketTabPane, addFileIcon, downloadAllFilesIcon)
        mainTicketSplitPane.items.addAll(ticketTabContainer, historyMainContainer)
        // The drag-and-drop pane is stacked after the split pane, so when visible it covers both
        // columns.
        mainTicketContainer.children.addAll(mainTicketSplitPane, dragAndDropPanel.dragDropPane)
        ticketContainer.center = mainTicketContainer

        // The order here is the Tab order that setNextFocusOnTab follows, from line down to
        // duration.
        parametersTabContent.children.addAll(
            ticketLine,
            ticketInitiator, ticketAuthor, ticketExecutor, ticketPriority,
            ticketKind, ticketType, ticketChannel,
            ticketDeadline,
            ticketDuration
        )

        parametersTabScrollPane.content = parametersTabContent



        bottomActionBox.children.addAll(
            ticketGoToChatButton,
            ticketCancelButton,
            ticketSaveButton,
            ticketSaveAndCloseButton
        )


        bottomTicketContent.children.addAll(bottomActionBox)

        ticketContainer.bottom = bottomTicketContent



        container.children.add(ticketContainer)
        setRoot(container)
    }

    /**
     * Applies every localized string and is called again from onLocaleChange. The ticket label
     * gets the new-ticket text only while ticketID is null; existing tickets keep the text from
     * setTicketLabel.
     */
    private fun setupLabels() {
        if (fragment.ticketID == null) {
            ticketLabel.text = tr("tickets.new_ticket")
        }

        ticketLine.apply {
            setLabel(tr("tickets.line_label"))
            setEmptyViewHolderText(tr("tickets.line_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            // Deadline and duration get their field context menus rebuilt here too, so the menu
            // items follow a locale change.
            changeViewHoldersLocale()
        }

        ticketInitiator.apply {
            setLabel(tr("tickets.customer_label"))
            setEmptyViewHolderText(tr("tickets.customer_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketExecutor.apply {
            setLabel(tr("tickets.executor_label"))
            setEmptyViewHolderText(tr("tickets.executor_field_placeholder"))
            setErrorText(tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketAuthor.apply {
            setLabel(tr("tickets.author_label"))
            setEmptyViewHolderText(tr("tickets.author_field_placeholder"))
            changeViewHoldersLocale()
        }

        ticketKind.apply {
            setLabel(tr("tickets.parameters.service_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
            setErrorText(tr("tickets.required_field"))
        }

        ticketType.apply {
            setLabel(tr("tickets.parameters.type_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
            setErrorText(tr("tickets.required_field"))
        }

        ticketPriority.apply {
            setLabel(tr("tickets.parameters.priority_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
        }

        ticketChannel.apply {
            setLabel(tr("tickets.parameters.channel_label"))
            setEmptyViewHolderText(tr("tickets.parameters.menu_placeholder"))
        }

        ticketDeadline.apply {
            setLabel(tr("tickets.deadline_label"))
            setPromptText(tr("tickets.deadline_prompt_text"))
            setErrorText(tr("tickets.error_deadline_format"))
            createMaskedFieldContextMenu()
        }

        ticketDuration.apply {
            setLabel(tr("tickets.duration_label"))
            setPromptText(tr("tickets.duration_prompt_text"))
            setErrorText(tr("tickets.error_deadline_format"))
            createContextMenu()
        }

        summaryTicketTextField.apply {
            setLabel(tr("tickets.label_summary"))
            setPromptText(tr("tickets.summary_hint"))
            setErrorTitle(tr("tickets.summary_error_text"))
            createContextMenu()
        }

        descriptionTicketTextField.apply {
            setLabel(tr("tickets.label_description"))
            setPromptText(tr("tickets.description_hint"))
            setErrorTitle(tr("tickets.description_error_text"))
            createContextMenu()
        }

        solutionTicketTextField.apply {
            setLabel(tr("tickets.label_result"))
            setPromptText(tr("tickets.result_hint"))
            setErrorTitle(tr("tickets.required_field"))
            createContextMenu()
        }

        ticketCancelButton.text = tr("tickets.button_cancel")
        ticketGoToChatButton.text = tr("tickets.go_to_chat_button")

        ticketTabPane.setupLabels(
            tr("tickets.label_description"),
            tr("tickets.tab.parameters_label"),
            tr("tickets.tab.files_label"),
        )

        // Writes the same keys the two save buttons were created with, so a locale change
        // re-translates them.
        updateCreateButtonText()

        // Rebuilds the context menus of created additional fields, which are not covered by the
        // fixed field list above.
        updateAdditionalFieldsContextMenu()

        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()

        // The quote or edit pane is relocalized only while it is in its edit or quote state.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }

        // This hint may later be replaced by additionalFieldPromptTextListener, which writes its
        // own caption on width changes.
        promtTextForMessageField.text = tr("chat.message_hint")
    }

    fun updateCreateButtonText() {
        ticketSaveButton.text =
            tr("tickets.button_update")

        ticketSaveAndCloseButton.text = tr("tickets.button_save_and_close")
    }

    /**
     * Finds additional fields by the substring in their id; the null check comes first because
     * Node.id can be null. Matching nodes that are not TextAreaWithError are passed over.
     */
    private fun updateAdditionalFieldsContextMenu() {
        val fields = parametersTabContent.children
            .filter { it.id != null && it.id.contains("additionalField") }

        fields.forEach {
            if (it is TextAreaWithError) it.createContextMenu()
        }
    }

    /**
     * Leaves the search state of the contact fields and hides the open lists of the combobox fields.
     */
    fun changePopupState() {

        if (ticketLine.state == FieldState.SearchState) {
            // A contact field left in search state drops back to FilledState when it still holds a
            // model, or EmptyState when it does not, so closing a search restores the earlier
            // choice.
            ticketLine.changeState(if (ticketLine.model == null) FieldState.EmptyState else FieldState.FilledState)
        }

        if (ticketExecutor.state == FieldState.SearchState) {
            ticketExecutor.changeState(if (ticketExecutor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }

        if (ticketInitiator.state == FieldState.SearchState) {
            ticketInitiator.changeState(if (ticketInitiator.model == null) FieldState.EmptyState else FieldState.FilledState)
        }

        if (ticketAuthor.state == FieldState.SearchState) {
            ticketAuthor.changeState(if (ticketAuthor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }

        // Combobox fields have no search state; their open list is hidden instead.
        if (ticketPriority.isShowingList()) {
            ticketPriority.hideShowingList()
        }

        if (ticketKind.isShowingList()) {
            ticketKind.hideShowingList()
        }

        if (ticketType.isShowingList()) {
            ticketType.hideShowingList()
        }

        if (ticketChannel.isShowingList()) {
            ticketChannel.hideShowingList()
        }
    }

    /**
     * Connects every control to the fragment. Combobox listeners first record which field changed
     * in fragment.updatedFieldText and then pass the new id when there is a selection. Text fields
     * pass both old and new text.
     */
    override fun bindListeners() {
        ticketKind.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.KIND
            newValue?.let {
                fragment.onTicketKindSelected(it.id)
            }
        }
        ticketType.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.TYPE
            newValue?.let {
                fragment.onTicketTypeSelected(it.id)
            }
        }
        ticketPriority.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.PRIORITY
            newValue?.let {
                fragment.onTicketPrioritySelected(it.id)
            }
        }
        ticketChannel.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.CHANNEL
            newValue?.let {
                fragment.onTicketChannelSelected(it.id)
            }
        }
        ticketDeadline.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                        oldValue: String?, newValue: String? ->
            fragment.onTicketDeadlineSelected(oldValue, newValue)
        }
        ticketDuration.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                        oldValue: String?, newValue: String? ->
            fragment.onTicketDurationSelected(oldValue, newValue)
        }
        summaryTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                oldValue: String?, newValue: String? ->
            fragment.onSummaryTextChanged(oldValue, newValue)
        }
        descriptionTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                    oldValue: String?, newValue: String? ->
            fragment.onDescriptionTextChanged(oldValue, newValue)
        }
        solutionTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                 oldValue: String?, newValue: String? ->
            fragment.onSolutionTextChanged(oldValue, newValue)
        }

        with(ticketLine) {
            // Contact fields pass the search function, field tag, not-found string and flag to
            // fragment.onSearchTextChanged; the line field passes false and the other three pass
            // true. The author field reuses ticketDataService::initiatorSearch and has no model
            // listener.
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::lineSearch,
                    TicketField.Line,
                    R.string.ticket_line_search_not_found,
                    false
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Line)
            }
            // The model listener hands the fragment a reference to the matching on...Selected
            // handler to call for the new model.
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(oldValue, newValue, TicketField.Line, fragment::onLineSelected)
            }
        }

        with(ticketExecutor) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::employeeSearch,
                    TicketField.Executor,
                    R.string.ticket_executor_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Executor)
            }
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(
                    oldValue, newValue, TicketField.Executor, fragment::onExecutorSelected
                )
            }
        }

        with(ticketInitiator) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::initiatorSearch,
                    TicketField.Initiator,
                    R.string.ticket_initiator_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Initiator)
            }
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(
                    oldValue, newValue, TicketField.Initiator, fragment::onInitiatorSelected
                )
            }
        }

        with(ticketAuthor) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::initiatorSearch,
                    TicketField.Author,
                    R.string.ticket_author_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Author)
            }
        }

        historyFeed.apply {
            // The edited message must be non-null, because message!! throws otherwise. Its text is
            // put in the input with focus and a reset of the previous text.
            setOnEditEvent { message: BaseMessageModel? ->
                quoteAndEditPanel.editMessage(fragment.getSelectedalectedalectedMessages())
                setMessageInputText(message!!.textContent?.text, needRequestFocus = true, resetText = true)
            }

            setOnDeleteMessageEvent {
                fragment.sendDeleteMessage(shadowActiveItem)
            }

            // && binds tighter than ||, so this reads (not finished and not actually finished) or
            // not initiator. A finished ticket viewed by its initiator gives false; any other user
            // gets true.
            setCheckNeedReplyContextMenuItem {
                !fragment.checkCurrentStatusIsFinished() && !fragment.getStatusIsActuallyFinished()
                        || !fragment.isCurrentUserInitiator()
            }

            // For AFTER_FIN messages a response is sent with the target's text and guid, each
            // falling back to an empty string. Otherwise sendQuote needs a non-null guid and
            // throws without one.
            setOnQuoteMessageEvent { _, state, targetMessage, sortField ->
                quoteAndEditPanel.quoteMessage(fragment.getSelectedalectedalectedMessages())
                if (state == MessageState.AFTER_FIN) {
                    fragment.sendResponseMessage(
                        lastSendFileIds, targetMessage.textContent?.text ?: "",
                        targetMessage.guid ?: "", historyFeed.items, sortField
                    )
                } else {
                    fragment.sendQuote(targetMessage.guid!!, historyFeed.items)
                }
            }

            setOnLinkClick { fragment.onLinkClick(it) }

            setOnEmailClick { fragment.onEmailClick(it) }

            // Keeps the keyboard-picked index on the same item while the list changes, but only
            // when one is picked. With index 3 and two items added it becomes 5 and the feed
            // scrolls there; removals lower it the same way.
            historyFeed.messages.addListener { change: ListChangeListener.Change<out EventHistoryItem> ->
                if (downKeyCount != -1) {
                    while (change.next()) {
                        if (change.wasAdded()) {
                            downKeyCount += change.addedSize
                            historyFeed.scrollTo(downKeyCount)
                        }
                        if (change.wasRemoved()) {
                            downKeyCount -= change.removedSize
                            historyFeed.scrollTo(downKeyCount)
                        }
                    }
                }
            }
        }
        // The fragment shows or hides its progress for the status button whenever the button's
        // disabled state changes.
        ticketStatusButton.disableProperty().addListener { _: ObservableValue<out Boolean>,
                                                           _: Boolean, newValue: Boolean ->
            fragment.showProgress(newValue, ticketStatusButton)
        }

        // Needs the two split pane items added in createScene; with fewer items dividers[0] would
        // not exist.
        mainTicketSplitPane.dividers[0].position = 0.5
        // Reports the old divider position and whether the bottom bar is visible, so the fragment
        // can tell drag-time changes apart from others.
        mainTicketSplitPane.dividers[0].positionProperty().addListener { observable, oldValue, _ ->
            fragment.onLayoutSpit(observable, oldValue, bottomTicketContent.isVisible)
        }
        // Accepts a drop only when uploads are allowed and the drag did not start inside
        // ticketContainer itself; the event is consumed either way.
        ticketContainer.setOnDragOver { event: DragEvent ->
            if (event.isFilesCanBeUpload() && event.gestureSource != ticketContainer) {
                event.acceptTransferModes(*TransferMode.ANY)
            }
            event.consume()
        }
        // On entry the error text is chosen for a finished or unfinished ticket and the error
        // state is set when uploads are not allowed. The overlay appears, with the bottom bar
        // hidden, only when the drag content passes checkAcceptSendFiles.
        ticketContainer.setOnDragEntered { event: DragEvent ->
            if (!dragAndDropPanel.isVisible && event.gestureSource != ticketContainer) {
                dragAndDropPanel.setErrorPlaceholderKey(
                    if (fragment.checkCurrentStatusIsFinished()) {
                        "tickets.file_dragdrop_finish_status_error_placeholder"
                    } else {
                        "tickets.file_dragdrop_error_placeholder"
                    }
                )
                dragAndDropPanel.setErrorState(!event.isFilesCanBeUpload())
            }
            if (event.checkAcceptSendFiles()) {
                dragAndDropPanel.isVisible = true
                bottomTicketContent.setVisibleAndManaged(false)
            }
            event.consume()
        }
        ticketContainer.setOnDragExited { event: DragEvent ->
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            event.consume()
        }
        // Only regular files count: directories are filtered out. Sizes are summed, so files of
        // 1,000 and 2,500 bytes give 3,500 and a count of 2 for the fragment's limit check. The
        // overlay and bottom bar are reset whatever the result.
        ticketContainer.setOnDragDropped { event: DragEvent ->
            var success = false
            val dragBoard: Dragboard = event.dragboard
            val files = dragBoard.files
                .filter { it.isFile }
            val newFilesSize = files.sumOf { it.length() }
            val newFilesCount = files.size
            if (isAcceptSendFiles(
                    newFilesSize,
                    newFilesCount
                ) && event.gestureSource != ticketContainer
            ) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(files)
                showFilesTab()
                success = true
            }
            event.isDropCompleted = success
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            event.consume()
        }
        // Paste shortcut: Command on macOS and Control elsewhere, with Alt combinations ignored.
        // Smiles pane and context menus close first. When uploads are allowed and the clipboard
        // holds a file that passes the limits, the files, or an image saved into the initial save
        // directory, go to prepareFilesToSend and the key is consumed; otherwise the key goes on
        // to the text field.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent: KeyEvent ->
            if (keyEvent.isAltDown) {
                return@addEventFilter
            }
            val commandOrControlDown: Boolean = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.V && commandOrControlDown) {
                fragment.hideSmilesPane()
                closeContextMenu()

                // An image-only clipboard yields no files here, so the limit check sees size 0 and
                // count 0.
                val clipboardFiles = Clipboard.getSystemClipboard().files.orEmpty()
                val textSize = clipboardFiles.sumOf { it.length() }
                val filesCount: Int = clipboardFiles.size

                if (isFilesCanBeUploadFromClipboard()
                    && isFileExistInClipboard()
                    && isAcceptSendFiles(textSize, filesCount)
                ) {
                    showFilesTab()
                    ticketFileListView.requestFocus()

                    val files = if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        try {
                            val storageFolder = fragment.getInitialFileSaveDirectory()
                            val image = Clipboard.getSystemClipboard().image
                            val screenshot = File(saveAsFile(image, storageFolder))
                            listOf(screenshot)
                        } catch (nullPointer: Exception) {
                            // If saving the clipboard image fails, the filter returns without
                            // consuming, so the key press continues to the focused field.
                            return@addEventFilter
                        }
                    }

                    if (files.isNotEmpty()) {
                        fragment.prepareFilesToSend(files)
                    }
                    keyEvent.consume()
                }
            }
        }
        ticketFileListView.setTicketFiles(fragment.fileList)
        // Only the first change in each batch is inspected. An empty list disables download-all at
        // once; otherwise an add or remove lets the fragment decide whether to enable it.
        ticketFileListView.ticketFiles.addListener { c: ListChangeListener.Change<out TicketFileModel> ->
            val isListUpdated = if (c.next()) c.wasAdded() || c.wasRemoved() else false
            when {
                c.list.isEmpty() -> deActivateDownloadAllFileIcon()

                isListUpdated -> fragment.checkNeedActivateDownloadAllIcon()
            }
        }

        // Only fields present at this point get the select callback; additional fields created
        // later need updateDoOnTabAdditionalFields.
        with(parametersTabContent) {
            widthProperty().addListener(additionalFieldPromptTextListener)
            children.filterIsInstance<BaseFieldWithError>()
                .forEach { field -> field.setDoOnSelectField { currentTabNode = field } }
        }

        promtTextForMessageField.visibleProperty()
            .bind(Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty()))

        // Send runs from both the button and Enter, so both paths go through the blank check in
        // onSendMessage. The insert handler is removed again in onDestroy.
        buttonSendMessage.setOnMouseLeftClicked { onSendMessage() }
        messageField.setOnPressEnterKey { onSendMessage() }
        messageField.setOnKeyReleased(::onMessageFieldKeyReleased)
        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        quoteAndEditPanel.apply {
            // On a non-empty show event the pane takes focus, marks the quoted message as the
            // feed's active item, and sends each attachment of that message to the fragment one at
            // a time before switching to the files tab.
            setOnShowPane {
                if (!it.isNullOrEmpty()) {
                    fragment.hideSmilesPane()
                    requestFocus()
                    setShadowActiveItem(quotedMessage)
                    quotedMessage?.attachment?.let { attachments ->
                        attachments.forEach { file -> fragment.prepareFilesToSend(listOf(file)) }
                        showFilesTab()
                    }
                }
            }
            setOnCloseEvent {
                messageField.text = ""
            }
        }
        clipRoundedCornersDescription.apply {
            widthProperty().bind(ticketTabContainer.widthProperty())
            heightProperty().bind(ticketTabContainer.heightProperty())
        }
        clipRoundedCornersHistory.apply {
            widthProperty().bind(historyMainContainer.widthProperty())
            heightProperty().bind(historyMainContainer.heightProperty())
        }
        clipRoundedCornersHistoryList.apply {
            widthProperty().bind(historyFeedContainer.widthProperty())
            heightProperty().bind(historyFeedContainer.heightProperty())
        }
        clipRoundedCornersHistoryFeed.apply {
            widthProperty().bind(historyFeed.widthProperty)
            heightProperty().bind(historyFeed.heightProperty)
        }
    }

    /**
     * Empties every slot before filling it, so the pane goes on top with input and buttons in
     * their places whatever the earlier layout; unlike the blocked branch of initMessageField,
     * this puts the input controls back.
     */
    private fun setTopPanel(panel: Node) {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null
        bottomPanel.top = panel
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel

    }

    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    private fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        return fragment.isAcceptSendFiles(fileSize, fileCount)
    }

    /**
     * Drag uploads need view mode, a status that is not finished, and drag content that passes
     * checkAcceptSendFiles.
     */
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        return fragment.checkTicketInViewMode() &&
                !fragment.checkCurrentStatusIsFinished() &&
                dragEvent.checkAcceptSendFiles()
    }

    /**
     * Same status checks as the drag variant, without content checks; callers check clipboard
     * contents and limits on their own.
     */
    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        return fragment.checkTicketInViewMode() &&
                !fragment.checkCurrentStatusIsFinished()
    }

    /**
     * Вызываем поиск, делаем первое появление формы
     */
    private fun makeSearch(field: ContactChooseField, fieldType: TicketSearchFieldType, newValue: String) {
        // The list is cleared and the popup shown with a progress placeholder before the text is
        // emitted, so old results do not mix with new ones. The popup flag is false only for the
        // initiator field.
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }

    /**
     * Обрабатывает изменение состояния поля и запускает поиск, если это раскрытое поле
     */
    private fun changeStageProperty(fieldId: String, fieldType: TicketSearchFieldType, newValue: FieldState) {
        // The search job is reset before the default list is requested, so the default contacts go
        // through a fresh job.
        changeSearchJobByFieldState(newValue)
        if (newValue == FieldState.SearchState) {
            fragment.showDefaultContactList(fieldType, fieldId)
        }
    }

    /**
     * Adds one text area per additional field, with id "additionalField_" plus the field id, e.g.
     * "additionalField_42". The hint is clipped with an ellipsis to the tab pane width minus 60,
     * so 347 pixels at 407. Edits go back into field.value through onAdditionalFieldChanged.
     */
    fun createAdditionalField(field: ITicketAdditionalField) {
        val children = parametersTabContent.children
        val textArea = TextAreaWithError(1000, 33.0, true).apply {
            id = "additionalField_${field.id}"
            setVisibleAndManaged(true)
            setLabel(field.name)
            setPromptText(
                computeClippedText(
                    FontUtils.FONT_14,
                    field.hint,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    ticketTabPane.width - 60.0,
                )
            )
            setValueField(field.value)
            this.valueFieldProperty.addListener { value, oldValue, newValue -> this@TicketsController.onAdditionalFieldChanged(field, this, newValue) }
            setRequired(false)
            setLabelTextParameters(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), NORMAL_LABEL_COLOR)
            defaultLabelColor = NORMAL_LABEL_COLOR
            VBox.setVgrow(this, Priority.NEVER)
        }

        // Appended after duration, so Tab reaches created fields last; their select callbacks come
        // from updateDoOnTabAdditionalFields.
        children.add(textArea)
    }

    /**
     * Назначает колбэки doOnSelectField для корректного перемещения на доп. поля
     */
    fun updateDoOnTabAdditionalFields() {
        val children = parametersTabContent.children

        // Casts each match to TextAreaWithError, so a node of another type with such an id would
        // throw ClassCastException here.
        val additionalFields = children.filter { it.id?.contains("additionalField") == true }.map { it as TextAreaWithError }

        additionalFields.forEach { field -> field.setDoOnSelectField { this@TicketsController.currentTabNode = field } }

    }

    fun clearAdditionalFields() {
        val children = parametersTabContent.children
        // Removes only TextAreaWithError nodes whose id contains the prefix; the fixed parameter
        // fields stay.
        children.removeIf { this@TicketsController.isAdditionalFieldNode(it) }
    }

    private fun enableAdditionalFields(isEnabled: Boolean) {
        val children = parametersTabContent.children

        val additionalFields = children.filter { it is TextAreaWithError && it.id?.contains("additionalField") == true }
        additionalFields.forEach { field ->
            (field as TextAreaWithError).setEditable(isEnabled)
        }
    }

    /**
     * Показывает или скрывает блокировку UI по значению isLocked
     */
    fun showLockUiPlaceholder(isLocked: Boolean) {
        // The overlay starts fully transparent and fades in after being added. On unlock it is
        // removed only when fade-out finishes, so it keeps blocking until the animation ends.
        if (isLocked) {
            val children = container.children
            lockUiPlaceholder.opacity = 0.0
            lockUiPlaceholder.fadeIn()
            children.addAll(lockUiPlaceholder)
        } else
            lockUiPlaceholder.fadeOut {
                val children = container.children
                children.removeIf { this@TicketsController.isLockUiPlaceholder(it) }
            }
    }

    fun showLoadPlaceholder() {
        // Guarded so repeated calls add the spinner once; the ticket is hidden while it shows.
        if (!container.children.contains(loadPlaceholder)) {
            container.children.add(loadPlaceholder)
            ticketContainer.isVisible = false
        }
    }

    fun showTicket() {
        container.children.remove(loadPlaceholder)
        ticketContainer.isVisible = true
    }

    /**
     * Активирует или блокирует все поля заявки
     */
    fun enableAllFields(enable: Boolean) {
        // Text areas follow enable directly, while the pickers take the inverse through
        // setDeactivate; enable false also disables the status button and the additional fields.
        summaryTicketTextField.setEditable(enable)
        descriptionTicketTextField.setEditable(enable)
        solutionTicketTextField.setEditable(enable)
        ticketLine.setDeactivate(!enable)
        ticketInitiator.setDeactivate(!enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(!enable)
        ticketStatusButton.disable = !enable
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        ticketKind.setDeactivate(!enable)
        ticketType.setDeactivate(!enable)
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Активирует поля, доступные для изменения заявки
     */
    fun enableTicketUpdateFields(enable: Boolean) {
        // Line, initiator and author take enable without inversion, so enabling update fields
        // locks them and the other pickers open. The status button is disabled only when the
        // selected status lists no next statuses, and a null selectedStatus leaves it enabled.
        // Kind and type also stay locked when the fragment reports no options.
        summaryTicketTextField.setEditable(enable)
        descriptionTicketTextField.setEditable(enable)
        solutionTicketTextField.setEditable(enable)
        ticketLine.setDeactivate(enable)
        ticketInitiator.setDeactivate(enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(enable)
        ticketStatusButton.disable = fragment.selectedStatus?.nextStatusesIDs?.isEmpty() == true
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        ticketKind.setDeactivate(!enable || fragment.isKindsEmpty())
        ticketType.setDeactivate(!enable || fragment.isTypesEmpty())
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Блокирует все поля, кроме выбора статуса
     */
    fun enableStatusFieldOnly() {
        summaryTicketTextField.setEditable(false)
        descriptionTicketTextField.setEditable(false)
        solutionTicketTextField.setEditable(false)
        ticketLine.setDeactivate(true)
        ticketInitiator.setDeactivate(true)
        ticketExecutor.setDeactivate(true)
        ticketAuthor.setDeactivate(true)

        // The status stays changeable unless the menu holds exactly one item and it is the current
        // status: items [A] with A current disables it, and [A, B] does not.
        val onlyCanStatus = ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
        ticketStatusButton.disable = onlyCanStatus
        ticketChannel.setDeactivate(true)
        ticketPriority.setDeactivate(true)
        ticketKind.setDeactivate(true)
        ticketType.setDeactivate(true)
        ticketDeadline.setDeactivate(true)
        setDurationEnabled(false)
        enableAdditionalFields(false)
    }

    /**
     * Устанавливается активность поля и соответсвующая отрисовка
     */
    private fun setDurationEnabled(isEnabled: Boolean) {
        ticketDuration.isEditable = isEnabled
    }

    /**
     * Ошибка при вводе продолжительности в неверном формате
     */
    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        // An invalid duration is marked and shaken, and when requested also scrolled into view;
        // false simply clears the error.
        if (isError) {
            ticketDuration.setNotValid()
            ticketDuration.shake()
            if (withFocus)
                ticketDuration.ensureVisible()
        } else
            ticketDuration.setValid()
    }

    /**
     * Routes search results to the matching field. The second flag is true for line, executor and
     * author and false for initiator, and author gets no placeholder text update.
     */
    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel,
    ) {
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_line_placeholder"))
            }

            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_executor_placeholder"))
            }

            TicketSearchFieldType.INITIATOR -> {
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.setSearchPlaceholderLabelText(tr("contact_choose_field.search.progress_initiator_placeholder"))
            }

            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        // Any state other than SearchState cancels the running search job; entering SearchState
        // replaces it with a new one.
        if (newFieldState != FieldState.SearchState) {
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    /**
     * Resets the pickers for a ticket with no line chosen: errors are cleared, initiator, executor
     * and kind are opened, and type stays deactivated.
     */
    fun showFieldsNoneSelected() {
        ticketInitiator.removeError()
        ticketInitiator.deactivate = false
        ticketExecutor.removeError()
        ticketExecutor.deactivate = false
        ticketKind.removeError()
        ticketKind.deactivate = false
        ticketType.removeError()
        ticketType.deactivate = true
    }

    /**
     * After a line is chosen the initiator is emptied and shaken, kind opens and type is locked.
     */
    fun showFieldsLineSelected() {
        clearInitiator()
        ticketKind.deactivate = false
        ticketType.deactivate = true
    }

    /**
     * Measures the formatted title with the 16-point font that the label uses; a title 200 pixels
     * wide puts the eye button's left anchor at 235.
     */
    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = tr("tickets.ticket_view_placeholder", ticketNumber, ticketDate)
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        // Place the eye button right after the title text
        AnchorPane.setLeftAnchor(eyeButton, titleWidth + 35.0)
    }

    /**
     * These getters return null while the field has no model or selection.
     */
    fun getTicketLineId(): String? {
        return ticketLine.model?.id
    }

    fun getTicketInitiatorId(): String? {
        return ticketInitiator.model?.id
    }

    fun getTicketKindId(): String? {
        return ticketKind.selectedItem?.id
    }

    fun getTicketTypeId(): String? {
        return ticketType.selectedItem?.id
    }

    fun getTicketPriority(): String? {
        return ticketPriority.selectedItem?.id
    }

    fun getTicketChannelId(): String? {
        return ticketChannel.selectedItem?.id
    }

    /**
     * The summary field is the one this method fills.
     */
    fun setTheme(theme: String) {
        summaryTicketTextField.setValueField(theme)
    }

    fun setDescription(description: String) {
        descriptionTicketTextField.setValueField(description)
    }

    fun setSolution(solution: String) {
        solutionTicketTextField.setValueField(solution)
    }

    fun fillStatuses(vararg statuses: TicketStatusModel) {
        // Each menu item keeps its status id in userData. Picking one calls updateStatusButton,
        // which matches that id to mark the item and copy it to the button.
        ticketStatusButton.items.setAll(statuses.map { status ->
            MenuItem().apply {
                userData = status.id
                text = status.name
                setOnAction { updateStatusButton(status) }
            }
        })
    }

    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(newContacts = channels.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second,
            )
        })
    }

    /**
     * The icon comes from the Priority enum entry whose name equals the pair's first value; a pair
     * that matches no entry, or an icon Icons.get cannot find, gets a null icon.
     */
    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(newContacts = priorities.map {
            // The icon comes from the priority enum entry with the same name
            val priority =
                TicketPriorityModel.Priority.values().firstOrNull { priority -> priority.name == it.first }
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second,
                priority?.iconName?.let { name -> Icons.get(name)?.regular }
            )
        })
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(newContacts = kinds.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second
            )
        })
    }

    fun fillTypes(vararg types: Pair<String, String>) {
        ticketType.addContactsToList(newContacts = types.map {
            TicketComboboxField.TicketComboBoxData(
                it.first,
                it.second
            )
        })
    }

    /**
     * For a new ticket the disable state is left as set; otherwise the button is disabled when the
     * status lists no next statuses.
     */
    fun setStatus(statusModel: TicketStatusModel, isNewTicketStatus: Boolean = false) {
        updateStatusButton(statusModel)
        if (!isNewTicketStatus) {
            ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
        }
    }

    fun setChannel(channel: Pair<String, String>) {
        // The id "UNKNOWN" keeps its id but shows the menu placeholder text, so such a channel
        // appears unselected.
        ticketChannel.selectedItem = if (channel.first == "UNKNOWN") {
            TicketComboboxField.TicketComboBoxData(
                channel.first,
                tr("tickets.parameters.menu_placeholder"),
            )
        } else {
            TicketComboboxField.TicketComboBoxData(
                channel.first,
                channel.second
            )
        }
        // Draw attention to an empty field once a line has been chosen
        if (
            channel == Pair(
                "",
                tr("tickets.parameters.menu_placeholder")
            ) && ticketLine.model != null
            && !ticketChannel.deactivate
        ) {
            // The shake fires only for the exact pair of empty id and placeholder text, after a
            // line is chosen, on an active field; an "UNKNOWN" channel does not match that pair
            // and is not shaken.
            ticketChannel.shakeField()
        }
    }

    fun setPriority(priority: Pair<String, String>) {
        // Unlike setChannel, "UNKNOWN" here becomes an empty id with placeholder text. The shake
        // check below compares the incoming pair, not the stored item.
        ticketPriority.selectedItem = if (priority.first != "UNKNOWN") {
            val priorityData =
                TicketPriorityModel.Priority.values().firstOrNull { it.name == priority.first }
            TicketComboboxField.TicketComboBoxData(
                priority.first,
                priority.second,
                priorityData?.iconName?.let { Icons.get(it)?.regular }
            )
        } else {
            TicketComboboxField.TicketComboBoxData(
                "",
                tr("tickets.parameters.menu_placeholder"),
            )
        }
        if (
            priority == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketPriority.deactivate
        ) {
            ticketPriority.shakeField()
        }
    }

    fun setKind(kind: Pair<String, String>) {
        // Kind and type store the pair as given, without UNKNOWN mapping or an icon.
        ticketKind.selectedItem = TicketComboboxField.TicketComboBoxData(
            kind.first,
            kind.second,
        )
        if (
            kind == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketKind.deactivate
        ) {
            ticketKind.shakeField()
        }
    }

    fun setType(type: Pair<String, String>) {
        ticketType.selectedItem = TicketComboboxField.TicketComboBoxData(
            type.first,
            type.second,
        )
        if (
            type == Pair(
                "",
                tr("tickets.parameters.menu_placeholder"),
            ) && ticketLine.model != null
            && !ticketType.deactivate
        ) {
            ticketType.shakeField()
        }
    }

    fun setSolutionRequired(isSolutionRequired: Boolean) {
        // When the solution is not required and the current user is not the initiator, any error
        // on it is cleared at once.
        solutionTicketTextField.isRequired = isSolutionRequired
        if (!solutionTicketTextField.isRequired && !fragment.isCurrentUserInitiator()) {
            solutionTicketTextField.setValid()
        }
    }

    fun setStatusButtonPlaceholder(placeholder: String) {
        ticketStatusButton.text = placeholder
        // Only the new-status placeholder text disables the button; other texts leave its state
        // unchanged.
        if (placeholder == tr("tickets.status_new_placeholder")) {
            ticketStatusButton.isDisable = true
        }
    }

    /**
     * Picker highlights go through the field's own highlightError; withFocus adds a scroll that
     * brings the field into view.
     */
    fun highlightKind(isNeedShowErrorBlock : Boolean = true, withFocus : Boolean = false) {
        ticketKind.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketKind)
    }

    fun highlightType(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketType.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketType)
    }

    fun highlightChannel(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketChannel.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketChannel)
    }

    fun highlightLine(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketLine.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketLine)
    }

    fun highlightAuthor(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketAuthor.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketAuthor)
    }

    fun highlightInitiator(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketInitiator.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketInitiator)
    }

    fun highlightExecutor(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketExecutor.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketExecutor)
    }

    fun highlightAdditionalField(id : String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {
        // Only the first parameters-tab node whose id contains the given id is highlighted
        parametersTabContent
            .children
            .firstOrNull {it.id?.contains(id) == true }
            ?.let {
                // A field already in error state is skipped, so repeated checks do not shake it
                // again.
                if (it is TextAreaWithError && !it.isFieldInErrorState){
                    it.setNotValid(isNeedShowErrorBlock)
                    it.shakeField()
                    if (withFocus)
                        ensureVisible(it)
                }
            }

    }

    /**
     * Text areas are shaken before being marked not valid, the reverse of the picker helpers.
     */
    fun highlightSolution(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false){
        solutionTicketTextField.shakeField()
        solutionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(solutionTicketTextField)
    }

    fun highlightSummary(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        summaryTicketTextField.shakeField()
        summaryTicketTextField.setNotValid(isNeedShowErrorBlock)
        if(withFocus)
            ensureVisible(summaryTicketTextField)
    }

    fun highlightDescription(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        descriptionTicketTextField.shakeField()
        descriptionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(descriptionTicketTextField)
    }

    fun highlightDeadline(withFocus: Boolean = false) {
        ticketDeadline.setNotValid()
        shake(ticketDeadline)
        if (withFocus)
            ensureVisible(ticketDeadline)
    }

    fun isDeadlineValidDate(deadline: String) = ticketDeadline.isDeadlineValidDate(deadline)

    fun isExecutorModelEmpty() = ticketExecutor.model == null

    /**
     * Setting the model to null fires the initiator's model listener; the error is cleared and the
     * field shakes.
     */
    fun clearInitiator() {
        ticketInitiator.model = null
        ticketInitiator.removeError()
        shake(ticketInitiator)
    }

    fun clearExecutor() {
        ticketExecutor.model = null
        ticketExecutor.removeError()
        shake(ticketExecutor)
    }

    /**
     * Clearing a combobox also drops its error and marks it valid, so stale highlights do not
     * outlive the options.
     */
    fun clearTicketKinds(){
        ticketKind.clearContactsList()
        ticketKind.removeError()
        ticketKind.setValid()
    }

    fun clearTicketStatuses() {
        ticketStatusButton.items.clear()
        // After this, getSelectedStatusId fails until a status is matched again, because userData
        // is null.
        ticketStatusButton.userData = null
    }

    fun clearChannels() {
        ticketChannel.clearContactsList()
        ticketChannel.removeError()
        ticketChannel.setValid()
    }

    fun clearPriorities() {
        ticketPriority.clearContactsList()
        ticketPriority.removeError()
        ticketPriority.setValid()
    }

    fun clearTicketTypes() {
        ticketType.clearContactsList()
        ticketType.removeError()
        ticketType.setValid()
    }

    fun changeTypesDisabled(isDisabled: Boolean){
        ticketType.setDeactivate(isDisabled)
    }

    fun setDeadline(deadline : String) {
        ticketDeadline.setDeadline(deadline)
    }

    fun isDeadlineForcedText() = ticketDeadline.isDeadlineForcedText()

    fun setDuration(durationInSeconds : Long) {
        // The Long seconds value is narrowed to Int for the field.
        ticketDuration.setDuration(durationInSeconds.toInt())
    }

    fun setDisableTypeMenuButton(isDisabled : Boolean){
        // Unlike changeTypesDisabled, this also empties the type options.
        ticketType.clearContactsList()
        ticketType.setDeactivate(isDisabled)
    }

    fun setSupportLine(line: BasePersonModel, isDisable : Boolean = false) {
        // Each setter stores the model, switches to FilledState so the model is shown, then
        // applies the deactivation flag; setAuthor always deactivates.
        ticketLine.model = line
        ticketLine.changeState(FieldState.FilledState)
        ticketLine.setDeactivate(isDisable)
    }

    fun setInitiator(initiator: BasePersonModel, isDisable : Boolean = false){
        ticketInitiator.model = initiator
        ticketInitiator.changeState(FieldState.FilledState)
        ticketInitiator.setDeactivate(isDisable)
    }

    fun setAuthor(author: BasePersonModel) {
        ticketAuthor.model = author
        ticketAuthor.changeState(FieldState.FilledState)
        ticketAuthor.setDeactivate(true)
    }

    fun setExecutor(executor : BasePersonModel, isDisable : Boolean = false) {
        ticketExecutor.model = executor
        ticketExecutor.changeState(FieldState.FilledState)
        ticketExecutor.setDeactivate(isDisable)
    }

    /**
     * The suspend callback is handed to the initiator field for loading more items when its list
     * needs them.
     */
    fun setInitiatorLoadMoreItems(loadMoreItems : suspend () -> Unit) {
        ticketInitiator.setOnNeedMoreItems(loadMoreItems)
    }

    fun getCurrentSummaryText() = summaryTicketTextField.valueField

    fun getCurrentDescriptionText() = descriptionTicketTextField.valueField

    fun getCurrentSolutionText() = solutionTicketTextField.valueField

    fun getDeadlineValueText() = ticketDeadline.valueField

    /**
     * Returns the pair that getHoursAndMinutes parses from the current duration text.
     */
    fun getDurationHoursAndMinutes() = ticketDuration.getHoursAndMinutes(ticketDuration.valueField)

    fun getCurrentShadowingState(): Boolean = eyeButton.state == EyeButton.EyeButtonState.ON

    fun isSummaryEmpty() : Boolean = summaryTicketTextField.valueField.isEmpty()

    fun isDescriptionEmpty() : Boolean = descriptionTicketTextField.valueField.isEmpty()

    fun isSolutionEmpty() : Boolean = solutionTicketTextField.valueField.isEmpty()

    fun isDeadlineEmpty() : Boolean = ticketDeadline.isEmpty()

    fun isDurationEmpty() : Boolean = ticketDuration.valueField.isEmpty()

    /**
     * Asks the deadline field's skin to check its current value.
     */
    fun isDeadlineValid() : Boolean = ticketDeadline.fieldSkinBase.checkValue()

    fun setDeadlineValid() = ticketDeadline.setValid()

    /**
     * The description tab wins when both tabs hold errors; with no errors the selected tab stays
     * the same, and the files tab is never chosen here.
     */
    fun showTabWithErrors() {
        if (isDescriptionTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        else if (isParametersTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
    }

    private fun isParametersTabNodeInErrorState() =
        parametersTabContent.children.any { (it is BaseFieldWithError && it.isFieldInErrorState) }

    private fun isDescriptionTabNodeInErrorState() =
        this.ticketMainPane.children.any { (it is BaseFieldWithError && it.isFieldInErrorState) }

    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.vvalue = savedMaximizedVvalue
    }

    /**
     * Stores scroll position and content height before the window is maximized, for
     * setVvalueAfterMaximized to use.
     */
    fun saveVvalueBeforeMaximized() {
        savedMaximizedVvalue = scrollTicketMainPane.vvalue
        savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }

    /**
     * Converts the content's local bounds to scene coordinates and returns the height of the
     * result, so transforms between content and scene are taken into account.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double {
        return scrollTicketMainPane
            .content
            .localToScene(scrollTicketMainPane.content.boundsInLocal)
            .height
    }

    /**
     * Reapplies labels and the input menu, then writes the duration back as seconds so the field
     * redraws in the new language. Two hours and 30 minutes give (2 × 60 + 30) × 60 = 9000.
     */
    override fun onLocaleChange() {
        setupLabels()
        createFieldMenu()
        // hours and minutes converted to seconds
        val hoursAndMinutes = ticketDuration.getHoursAndMinutes()
        ticketDuration.setDuration((hoursAndMinutes.first.toInt() * 60 + hoursAndMinutes.second.toInt()) * 60)
    }

    /**
     * Fills the shared tooltip for the field named by the event, then installs or removes it.
     * Combobox types with no selected text return early, so nothing is installed or removed, and
     * types not listed here are ignored.
     */
    fun onFieldTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> {
                if (ticketPriority.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketPriority.selectedItem?.text, tr("ticket_tooltip.priority_description"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.TYPE -> {
                if (ticketType.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketType.selectedItem?.text, tr("ticket_field.type"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.STATUS -> {
                showPlainTooltip(ticketStatusButton.text, tr("ticket_field.status"))
            }

            TicketsTooltipEvent.Type.INITIATOR -> {
                showPlainTooltip(ticketInitiator.getFirstLineText(), tr("ticket_field.initiator"))
            }

            TicketsTooltipEvent.Type.INITIATOR_POST -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.EXECUTOR -> {
                showPlainTooltip(ticketExecutor.getFirstLineText(), tr("ticket_field.executor"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_POST -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.AUTHOR -> {
                showPlainTooltip(ticketAuthor.getFirstLineText(), tr("ticket_field.author"))
            }

            TicketsTooltipEvent.Type.AUTHOR_POST -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.AUTHOR_DEPARTMENT -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.AUTHOR_COUNTERPART -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.LINE -> {
                showPlainTooltip(ticketLine.getFirstLineText(), tr("ticket_field.line"))
            }

            TicketsTooltipEvent.Type.LINE_COUNTERPART -> {
                showPlainTooltip(ticketLine.getSecondLineText(), tr("ticket_field.line"))
            }

            TicketsTooltipEvent.Type.KIND -> {
                if (ticketKind.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketKind.selectedItem?.text, tr("ticket_field.service"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.CHANNEL -> {
                if (ticketChannel.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketChannel.selectedItem?.text, tr("ticket_field.channel"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.DEADLINE -> {
                showPlainTooltip(ticketDeadline.getDeadlineTextForTooltip(), tr("tickets.deadline_label"))
            }

            TicketsTooltipEvent.Type.DURATION -> {
                showPlainTooltip(ticketDuration.getDigitalDurationForTooltip(), tr("tickets.duration_label"))
            }

            // The eye tooltip has no description part, only the track or untrack text matching the
            // button's current state.
            TicketsTooltipEvent.Type.EYE -> {
                if (eyeButton.state == EyeButton.EyeButtonState.ON) {
                    showPlainTooltip(tr("ticket_tooltip.untrack"), null)
                } else {
                    showPlainTooltip(tr("ticket_tooltip.track"), null)
                }
            }

            else -> {
                return
            }
        }
        showTooltip(event.state, event.target as Node)
    }

    /**
     * SHOW installs the shared tooltip on the target and HIDE removes it; the text is whatever
     * showPlainTooltip last wrote.
     */
    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(target, tooltip)
            }

            TicketsTooltipEvent.State.HIDE -> {
                Tooltip.uninstall(target, tooltip)
            }
        }

    }

    /**
     * Null values and the placeholder strings are ignored. A description gets a trailing colon, so
     * "Priority" and "High" give "Priority:" and "High", and the tooltip width comes from one or
     * both measured Text nodes.
     */
    private fun showPlainTooltip(value: String?, description: String?) {
        if (value != null && value != tr("tickets.parameters.no_selection_options") && value != tr("tickets.parameters.menu_placeholder")) {
            tooltipDescription.text = if (description == null) {
                ""
            } else {
                "$description:"
            }
            tooltipValue.text = value
            if (description == null) {
                tooltip.updateTooltipText(
                    mainTicketContainer.computeTextListWidthByScreenWidth(
                        listOf(tooltipValue)
                    )
                )
            } else {
                tooltip.updateTooltipText(
                    mainTicketContainer.computeTextListWidthByScreenWidth(
                        listOf(
                            tooltipDescription, tooltipValue
                        )
                    )
                )
            }

        } else {
            return
        }
    }

    /**
     * Removes the colour class of each status type, so after ticketStatusButtonSetColor the button
     * carries one colour.
     */
    private fun clearTicketStatusButtonColor() {
        TicketStatusModel.Type.values().forEach { statusType ->
            ticketStatusButton.styleClass.remove(statusType.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    /**
     * Swaps the colour, rechecks the arrow, then empties and refills the menu with the same items
     * after moving the selected and medium classes to the item whose userData equals the status
     * id. When no item matches, the colour still changes but the button text and userData stay as
     * before.
     */
    private fun updateStatusButton(statusModel: TicketStatusModel) {
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()

        with(ticketStatusButton.items) {
            val itemsTemp = toMutableList()
            ticketStatusButton.items.clear()

            itemsTemp.forEach {
                it.styleClass.removeAll(STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM, STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM)
            }

            val item = itemsTemp.firstOrNull { it.userData == statusModel.id }

            item?.let {
                ticketStatusButton.text = it.text
                ticketStatusButton.userData = it.userData
                it.styleClass.addAll(STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM, STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM)
            }

            ticketStatusButton.items.addAll(itemsTemp)
        }
    }

    private fun statusButtonCheckNeedArrow() {
        with(ticketStatusButton) {
            // The arrow is shown only while the status is not finished and the button is enabled;
            // contains checks keep the class from being added twice.
            if (fragment.checkCurrentStatusIsFinished() || isDisable) {
                if (styleClass.contains(STYLE_CLASS_WITH_ARROW)) {
                    styleClass.removeIf { it == STYLE_CLASS_WITH_ARROW }
                }
            } else {
                if (!styleClass.contains(STYLE_CLASS_WITH_ARROW)) {
                    styleClass.add(STYLE_CLASS_WITH_ARROW)
                }
            }
        }
    }

    /**
     * Clears errors on summary and description only; the solution field keeps its state.
     */
    fun setValidTextAreaFields() {
        if (summaryTicketTextField.isFieldInErrorState()) summaryTicketTextField.setValid()
        if (descriptionTicketTextField.isFieldInErrorState()) descriptionTicketTextField.setValid()
    }

    fun setDividerPosition(position: Double) {
        mainTicketSplitPane.dividers[0].position = position
    }

    fun activateChooseFileIcon() {
        addFileIcon.isDisable = false
    }

    fun deActivateChooseFileIcon() {
        addFileIcon.isDisable = true
    }

    fun activateDownloadAllFileIcon() {
        downloadAllFilesIcon.isDisable = false
    }

    fun deActivateDownloadAllFileIcon() {
        downloadAllFilesIcon.isDisable = true
    }

    private fun onDeleteFileClick() {
        // Needs a selected file and a status that is not finished; otherwise nothing happens.
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        if (fragment.checkCurrentStatusIsFinished()) return
        fragment.onDeleteFileClick(selectedItem)
    }

    private fun copySelectedFileToBuffer() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.copySelectedFileToBuffer(selectedItem)
    }

    private fun onDownloadFileClick() {
        // Selected items without a fileId are ignored.
        ticketFileListView.selectionModel.selectedItem?.fileId?.let {
            fragment.onDownloadFileClick(it)
        }
    }

    fun onDownloadAllFilesClick() {
        fragment.onDownloadAllFilesClick()
    }

    private fun saveAsFileClick() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.saveAsFileClick(selectedItem)
    }

    private fun onOpenInDirectory() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.showFileInDirectory(selectedItem)
    }

    private fun showFile() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.showFile(selectedItem)
    }

    fun getParametersScrollVValue(): Double {
        return parametersTabScrollPane.vvalue
    }

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)
    }

    fun setTicketMainContentMinHeightDiff(diff: Double) {
        // 420 is the minimum height both nodes are created with; a diff of 50 gives 370, and a
        // negative diff raises the minimum.
        mainTicketContainer.minHeight = 420.toDouble() - diff
        mainTicketSplitPane.minHeight = 420.toDouble() - diff
    }

    fun showFileContextMenu(screenX: Double, screenY: Double) {
        // Shows the file context menu at screen coordinates, owned by the file list view.
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    fun isStatusButtonFilled() = ticketStatusButton.items.isNotEmpty()

    /**
     * The cast needs a status id in userData and throws when it is null.
     */
    fun getSelectedStatusId() = ticketStatusButton.userData as String

    /**
     * Listener shape for numeric properties that ignores its arguments and closes open field
     * popups.
     */
    private val parametersTabScrollPaneLambda = { _: ObservableValue<out Number>, _: Number, _: Number ->
        changePopupState()
    }

    private fun stopAllAnimationTimeline() {
        ticketFileListView.stopAllAnimationTimeline()
    }

    internal fun changeFocusOnTextAreaTabPressed() {

        // Cycles focus summary → description → solution → summary and scrolls the target into
        // view; when none of the three has focus nothing happens.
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
        // Subtracts four 16-pixel steps and halves the rest: a minimum window width of 862 gives
        // 399 for each column.
        ticketTabContainer.minWidth = (ticketWindowMinWidth - (16.0 * 4.0)).div(2.0)
        historyMainContainer.minWidth = (ticketWindowMinWidth - (16.0 * 4.0)).div(2.0)
    }

    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ticketDeadline.ensureVisible()
    }

    fun addEyeButtonToScene() {
        // Guarded so the button is added once even when the fragment calls this repeatedly.
        if (!topTicketContent.children.contains(eyeButton)) {
            topTicketContent.children.add(eyeButton)
        }
    }

    fun setShadowingState(state: Boolean) {
        // The state is written only when it differs, so a matching state leaves the button
        // untouched.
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
        // The emoji is inserted at the start of the current selection, leaving any selected text
        // in place.
        EmojiPane.show(screenX, screenY, ownerNode) {
            messageField.insertText(messageField.selection.start, it)
        }
    }

    fun getMessageFieldText(): String {
        return messageField.text
    }

    fun clearMessageText() {
        messageField.clear()
        // An open quote or edit pane is closed with its animation together with clearing the text.
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun restoreText(text: String) {
        // Writes the raw text, moves the caret to the end and scrolls the field to follow it.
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
        // Clears old spelling marks before checking again, so stale marks do not stay.
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    private fun onSendMessage() {
        // Text is trimmed and cleaned of invalid Unicode; blank input sends nothing.
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        if (newText.isBlank()) return

        when (quoteAndEditPanel.statePane) {
            // Edits go to manualEditModel, or to the feed's active item cast to
            // TicketHistoryItemModel. The quote header split off in prepareAndEditMessage is put
            // back before the new text.
            QuoteAndEditPaneState.EDIT -> fragment.sendEditMessage(
                manualEditModel ?: historyFeed.shadowActiveItem as TicketHistoryItemModel,
                quoteAndEditPanel.quoteForEditingMessage + newText
            )
            QuoteAndEditPaneState.EMPTY -> fragment.sendMessage(newText)
            // Quotes are sent as the pane's content for the new text's length, a newline, then the
            // text; other pane states send nothing.
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> fragment.sendMessage(
                quoteAndEditPanel.getContent(newText.length) + "\n" + newText
            )
            else -> {
            }
        }
        // After an edit is sent with the pane still open, the text saved before editing goes back
        // into the field.
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
        }
    }

    fun getTextForDraft(): String? {
        // An empty field gives null, so no empty draft is saved.
        return messageField.rawText.ifEmpty { null }
    }

    fun getQuoteAuthorForDraft() = quoteAndEditPanel.authorQuote

    fun getQuoteDateForDraft() = quoteAndEditPanel.quoteDate

    fun getAuthorIdForDraft() = quoteAndEditPanel.authorId

    /**
     * A quote is saved to the draft only in a quote-like state with non-empty content; EDIT and
     * EMPTY give null.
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
        // Scrolls to the keyboard-picked item first. Deleted messages are quoted with the
        // localized deleted text, "##" in the text becomes a double quote, and the input is
        // cleared afterward.
        historyFeed.scrollTo(downKeyCount)

        quoteAndEditPanel.showQuote(
            message.id,
            if (message.state == MessageState.DELETED) {
                tr("messages.message_deleted")
            } else {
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

        // Keys with modifiers, an empty history or a forward in progress do not move through
        // history.
        if (key.isControlDown || key.isShiftDown || key.isAltDown || historyFeed.messages.isEmpty()
            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE
        ) {
            return
        }

        val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
        val currentLinesCount = messageField.getParagraphLinesCount(0)

        isCaretAtLastSymbol = currentCaretLine == currentLinesCount - 1

        when (key.code) {
            // With the field empty and no chat-started quote, UP in a quote state, or in the empty
            // state with the caret on the last line, moves the pick by +1; from -1 that makes 0
            // and quotes item 0.
            KeyCode.UP -> {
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
                // With nothing picked, DOWN in an empty field without a pane, or in a quote state,
                // starts editing through the fragment; once an item is picked, it moves the pick
                // by -1.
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
        // Scrolls the feed to the top before switching the input into edit mode.
        historyFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        // On first entry to edit mode any typed text is kept in previousText, and an empty field
        // sets isFieldEmpty.
        fragment.saveMessageDraft()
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
        // Splits on the separator line: with more than two parts, all but the last part is kept as
        // the quote header. "A<sep>B<sep>C" edits "C" with header "A<sep>B<sep>", while one
        // separator edits the whole text.
        val textForEditing = message.text.split("====================\n").toMutableList().let {
            if (it.size > 2) {
                val quoteLength = message.text.length - it.last().length
                quoteAndEditPanel.setQuoteForEditingMessage(message.text.take(quoteLength))
                it.last()

            } else {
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

    /**
     * Writes the text saved in prepareAndEditMessage back into the input.
     */
    private fun restorePreviousText() {
        messageField.setRawText(previousText)
    }

    fun isEditPaneOpen() = quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT

    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        // Clamps the pick to the last index: with three messages, moving from 2 by +1 stays at 2.
        // Reaching -1 clears the quote state, and any index of 0 or more starts a quote of that
        // item.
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
        // Without force, state is reset only while the pane is in its edit or quote state.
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

    /**
     * Closes the feed, input and file context menus together.
     */
    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()
    }

    /**
     * Releases the bindings, listeners and handlers set up in bindListeners and stops file
     * animations before the base class cleanup.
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

    private fun checkFileStatusOnClick(fragment: TicketsFragment, fileId: String) {
        fragment.checkNeedChangeFileStatus(fileId)
    }

    private fun showFileContextMenu(fragment: TicketsFragment, fileId: String, screenX: Double, screenY: Double) {
        fragment.checkAndCreateFileContextMenu(fileId, screenX, screenY)
    }

    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus {
        return fragment.getStatusFileById(fileId)
    }

    private fun createHistoryCell(fragment: TicketsFragment, model: BaseMessageModel): FlowlessCell {
        // Creates a ticket message cell that shares the fragment's history list with the feed.
        return TicketMessageCell(model, fragment.historyList)
    }

    private fun onHistorySelectionChanged(view: FlowlessView, newValue: Boolean) {
        // A false value clears the feed's selection; true leaves it as is.
        if (!newValue) view.clearSelection()
    }

    // Once text changes, the fixed initial height gives way to the computed one
    private fun resetMessageFieldHeight(field: RichInputField, newValue: String) {
        // 18.0 is the preferred height the field is created with, so only the first change
        // switches it to computed size.
        if (field.prefHeight == 18.0) {
            field.prefHeight = USE_COMPUTED_SIZE
        }
    }

    private fun onSaveAndCloseClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        // Focus moves to the root container before acting. A finished ticket is closed without
        // saving.
        controller.container.requestFocus()
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    private fun onSaveClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        controller.container.requestFocus()
        // For a finished ticket nothing is saved.
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    private fun onCancelClick(fragment: TicketsFragment, event: ActionEvent) {
        fragment.checkChangesAndShowExitDialogs()
    }

    private fun onGoToChatClick(controller: TicketsController, fragment: TicketsFragment, event: ActionEvent) {
        val initiatorId = controller.getTicketInitiatorId()
        val lineId = controller.getTicketLineId()
        // Needs both ids. When the current user is the initiator the line chat opens; otherwise
        // the chat with the initiator on that line opens.
        if (initiatorId != null && lineId != null) {
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    // Re-clips the hint of every empty additional field to the new width
    private fun updateAdditionalFieldPrompts(
        controller: TicketsController,
        fragment: TicketsFragment,
        value: ObservableValue<out Any>,
        oldValue: Number,
        newValue: Number,
    ) {
        // Only empty additional fields are updated. The hint is found by the id suffix after
        // "additionalField_" in fragment.additionFieldHints and clipped to the new width minus 60,
        // e.g. "additionalField_42" with width 407 uses key "42" and 347 pixels.
        controller.parametersTabContent
            .children
            .filter {
                it.id?.contains("additionalField") == true &&
                        ((it as? TextAreaWithError))?.textArea?.text?.isEmpty() == true
            }.onEach { node ->
                fragment.additionFieldHints.find { it.first == node.id.substringAfter("additionalField_") }?.let {
                    (node as? TextAreaWithError)?.setPromptText(
                        computeClippedText(
                            FontUtils.FONT_14,
                            it.second,
                            OverrunStyle.ELLIPSIS,
                            "...",
                            newValue.toDouble() - 60
                        )
                    )
                }
            }
    }

    private fun onInsertFilesEvent(
        controller: TicketsController,
        fragment: TicketsFragment,
        event: InsertFilesEvent,
    ) {
        // Follows the same checks as the paste filter; the count uses the clipboard list size, or
        // 0 when it has none.
        val files = Clipboard.getSystemClipboard().files.orEmpty()
        val newFilesSize = files.sumOf { it.length() }
        val newFilesCount = Clipboard.getSystemClipboard().files?.size ?: 0
        if (controller.isFilesCanBeUploadFromClipboard() && (
                isFileExistInClipboard()
                        && controller.isAcceptSendFiles(newFilesSize, newFilesCount)
            )
        ) {
            controller.showFilesTab()
            controller.ticketFileListView.requestFocus()
            // A clipboard image is saved to disk first so it can be sent as a file
            (
                    if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        try {
                            listOf(
                                File(
                                    saveAsFile(
                                        Clipboard.getSystemClipboard().image,
                                        fragment.initialFileSaveDirectory
                                    )
                                )
                            )
                        } catch (e: Exception) {
                            // A failed image save ends the handler without sending anything.
                            return
                        }
                    }
                ).also {
                if (it.isNotEmpty()) {
                    fragment.prepareFilesToSend(it)
                }
            }
        }
    }

    private fun onKindChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        // A new kind is remembered, its error cleared and dependent fields refreshed with the
        // kind-changed flag; a null kind locks the field.
        if (newValue != null) {
            controller.fragment.previousKindId = newValue.id
            controller.ticketKind.removeError()
            controller.fragment.changeFieldsDependencyState(
                isKindChanged = true
            )
        } else {
            controller.ticketKind.setDeactivate(true)
        }
    }

    private fun onTypeChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        // A type with a non-empty id is remembered and dependent fields refreshed. In the else
        // branch a null value throws at newValue!!; otherwise the id is empty, so the field locks
        // unless its text is the placeholder: ("", placeholder) stays active and ("", "Other")
        // locks.
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.previousTypeId = newValue.id
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else {
            controller.ticketType.setDeactivate(newValue!!.id.isNotEmpty() || newValue.text != tr("tickets.parameters.menu_placeholder"))
        }
    }

    private fun onPriorityChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        // A null priority changes nothing.
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    private fun onChannelChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?,
    ) {
        // A null value throws at the first line. Otherwise the error is cleared and the field is
        // locked when the id is "UNKNOWN".
        controller.fragment.provideChannelSelection(newValue!!.id)
        if (newValue != null) {
            controller.ticketChannel.removeError()
            controller.ticketChannel.setDeactivate(newValue.id == "UNKNOWN")
        }
    }

    private fun onDeadlineChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        // An empty deadline turns off checking and returns the mask to its masked state; the field
        // is validated in every case.
        with(controller.fragment) {
            provideDeadlineChanged(newValue)
            if (newValue.isEmpty()) {
                controller.ticketDeadline.changeNeedCheckState(false)
                controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
            }
        }
        controller.ticketDeadline.validate()
    }

    private fun onDurationChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        // Parses the new text into hours and minutes and passes both to the fragment as integers.
        with(controller.ticketDuration.getHoursAndMinutes(newValue)) {
            val hours = first.toInt()
            val minutes = second.toInt()
            controller.fragment.provideDurationChanged(hours, minutes)
        }
    }

    private fun onSummaryChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            // Summary, description and solution changes go to the matching fragment method
            // unchanged.
            provideSummaryChanged(newValue)
        }
    }

    private fun onDescriptionChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideDescriptionChanged(newValue)
        }
    }

    private fun onSolutionChanged(
        controller: TicketsController,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        with(controller.fragment) {
            provideSolutionChanged(newValue)
        }
    }

    private fun onLineSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        // Line searches run through makeSearch with the LINE type; the executor and initiator
        // versions below differ only in type.
        controller.makeSearch(
            field,
            TicketSearchFieldType.LINE,
            newValue
        )
    }

    private fun onLineStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        // Passes the field id and new state on, so entering search state starts a job and loads
        // default contacts.
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.LINE,
            newValue
        )
    }

    private fun onLineModelChanged(
        field: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<out Any>?,
        oldModel: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        // A chosen line clears the field error and refreshes dependent fields; a null line does
        // nothing here.
        if (newValue != null) {
            field.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        controller.makeSearch(
            field,
            TicketSearchFieldType.EXECUTOR,
            newValue
        )
    }

    private fun onExecutorStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.EXECUTOR,
            newValue
        )
    }

    private fun onExecutorModelChanged(
        field: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<out Any>?,
        oldModel: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        // A null executor returns the field to EmptyState instead of passing anything to the
        // fragment.
        if (newValue != null) {
            field.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else {
            field.changeState(FieldState.EmptyState)
        }
    }

    private fun onInitiatorSearchTextChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldValue: String?,
        newValue: String,
    ) {
        controller.makeSearch(
            field,
            TicketSearchFieldType.INITIATOR,
            newValue
        )
    }

    private fun onInitiatorStateChanged(
        controller: TicketsController,
        field: ContactChooseField,
        value: ObservableValue<out Any>,
        oldState: FieldState?,
        newValue: FieldState,
    ) {
        controller.changeStageProperty(
            fieldId = field.id,
            TicketSearchFieldType.INITIATOR,
            newValue
        )
    }

    // <editor-fold desc="Bind">

    private fun onInitiatorChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out BasePersonModel>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        // A chosen initiator is passed on. Go-to-chat is shown at once when it is the current
        // user; for someone else, visibility is set by onInitiatorClientConnected from the
        // connection check. With either id missing connectionCheck is null and the button is
        // hidden.
        if (newValue != null) {
            contactField.removeError()
            fragment.provideInitiatorSelection(newValue)
            val initiatorId = getTicketInitiatorId()
            val lineId = getTicketLineId()
            val connectionCheck = if (initiatorId != null && lineId != null) {
                if (!fragment.isCurrentUserId(contactField.model?.id!!))
                    fragment.checkClientIsConnected(initiatorId, lineId, this::onInitiatorClientConnected)
                else {
                    ticketGoToChatButton.isVisible = true
                    Unit
                }
            } else null
            if (connectionCheck == null) ticketGoToChatButton.isVisible = false
        } else {
            ticketInitiator.changeState(FieldState.EmptyState)
            ticketGoToChatButton.isVisible = false
        }
    }

    private fun onInitiatorClientConnected(isClientConnected: Boolean) {
        // Shows go-to-chat only when the fragment reports the initiator's client as connected.
        ticketGoToChatButton.isVisible = isClientConnected
    }

    private fun onAuthorTextChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out String>,
        s: String?,
        newValue: String?
    ) {
        // A null text throws at newValue!!; author searches use the AUTHOR type.
        this.makeSearch(contactField, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onAuthorStateChanged(
        contactField: ContactChooseField,
        value: ObservableValue<out FieldState>,
        state: FieldState?,
        newValue: FieldState?
    ) {
        // A null state throws at newValue!!.
        changeStageProperty(contactField.id, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onMessageEditRequested(message: BaseMessageModel) {
        // The cast needs a TicketHistoryItemModel and throws for other message types; focus
        // returns to the input after edit mode is set up.
        prepareAndEditMessage(message as TicketHistoryItemModel)
        messageField.requestFocus()
    }

    private fun onQuoteRequested(
        flowlessView: FlowlessView,
        quoteText: String?,
        messageState: MessageState?,
        messageModel: BaseMessageModel?,
        replyCoords: String?
    ) {
        when (messageModel) {
            // A null message is only logged. A non-empty quoteText quotes that fragment together
            // with the author id, and "##" becomes a double quote in both branches.
            null -> LogUtils.error(flowlessView.javaClass.simpleName, "Null quote")
            else -> {
                // Without a selected fragment the whole message is quoted
                if (quoteText.isNullOrEmpty()) {
                    quoteAndEditPanel.showQuote(messageModel.id,
                        if (messageState == MessageState.DELETED) {
                            tr("messages.message_deleted")
                        } else {
                            messageModel.text.replace("##", "\"")
                        },
                        messageModel.author.name,
                        messageModel.date.toLocalizedString("dd.MM.yyyy HH:mm"),
                        true,
                        replyCoordinates = replyCoords,
                        isFileMessage = messageModel is FileMessageModel,
                        filePreview = (messageModel as? FileMessageModel)?.preview
                    )
                } else {
                    if (isNotNullOrEmpty(quoteText)) {
                        quoteAndEditPanel.showQuote(messageModel.id,
                            quoteText?.replace("##", "\"") ?: "",
                            messageModel.author.name,
                            messageModel.date.toLocalizedString("dd.MM.yyyy HH:mm"),
                            true,
                            messageModel.author.id,
                            replyCoordinates = replyCoords,
                            isFileMessage = messageModel is FileMessageModel,
                            filePreview = (messageModel as? FileMessageModel)?.preview
                        )
                    } else LogUtils.error(flowlessView.javaClass.simpleName, "Null quote")
                }
            }
        }
        // Focus goes back to the input whether or not a quote was shown.
        messageField.requestFocus()
    }

    private fun onOpenLinkFromChat(it: String) {
        fragment.openLinkFromChat(it)
    }

    private fun onEmailFromChat(it: String) {
        fragment.onEmailClickFromChat(it)
    }

    private fun onStatusSelectionChanged(newValue: Boolean) {
        // True removes the colour classes; false re-applies the fragment's selected status when
        // there is one. The arrow is rechecked in both cases.
        if (newValue) {
            clearTicketStatusButtonColor()
        } else {
            fragment.getSelectedStatus()?.let { updateStatusButton(it) }
        }
        statusButtonCheckNeedArrow()
    }

    // </editor-fold>

    // <editor-fold desc="Callbacks">

    private fun onDividerPositionChanged(newValue: Number) {
        // Passes the divider position to the fragment as a Double.
        fragment.saveDividerPosition(newValue.toDouble())
    }

    private fun onQuoteShown(it: String) {
        // Puts the quote and edit pane into the top slot above the input.
        setTopPanel(quoteAndEditPanel)
    }

    private fun onMessageFieldCleared(it: Boolean) {
        // Resets keyboard navigation and removes the top pane. When editing, the saved text is
        // written back; a field not marked empty is cleared once and marked empty, and edit mode
        // ends.
        downKeyCount = -1
        isCaretAtLastSymbol = true
        bottomPanel.top = null
        if (isEditMode) restorePreviousText()
        if (!isFieldEmpty) {
            isFieldEmpty = true
            clearMessageText()
        }
        isEditMode = false
    }

    private fun onAdditionalFieldChanged(
        field: ITicketAdditionalField,
        textArea: TextAreaWithError,
        newValue: String?
    ) {
        // Writes the new text back into the field model. A null value throws at newValue!!, and an
        // empty one gets the clipped hint again.
        field.value = newValue
        if (newValue!!.isEmpty()) {
            textArea.promptText =
                computeClippedText(FontUtils.FONT_14, field.hint, OverrunStyle.ELLIPSIS, "...", ticketTabPane.width - 60)
        }
    }

    private fun isAdditionalFieldNode(node: Node): Boolean = node is TextAreaWithError && node.id.contains("additionalField")

    private fun isLockUiPlaceholder(node: Node): Boolean = node.id == "lockUiPlaceholder"

    private fun onStatusClicked(status: TicketStatusModel, event: ActionEvent) {
        // Updates the button first, then passes the status id to the fragment.
        updateStatusButton(status)
        fragment.provideStatusSelection(status.id)
    }

    private fun hasArrowStyle(style: String): Boolean = style == "with-arrow"

    // </editor-fold>

    // <editor-fold desc="Sticker">

    private fun onSmileSelected(it: String) {
        // Skip the emoji when it would push the message past the length limit
        if (messageField.text.length + it.length > 8000 &&
            messageField.selectedText.length < it.length
        ) {
            return
        }
        // Reached when the result stays within 8000 characters or the selection being replaced is
        // at least as long as the emoji: 7999 characters plus a 2-character emoji with nothing
        // selected returns early, but with 2 characters selected the emoji replaces them.
        messageField.replaceWithEmoji(it)
        messageField.requestFollowCaret()
        messageField.requestFocus()
    }
}
