package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.base.placeholder.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.GridPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

/**
 * One controller per ticket fragment: the fragment is supplied per instance through the assisted
 * factory, and the other dependencies are injected. Kotlin runs the property initializers below in
 * declaration order, and the init block runs after all of them.
 */
class TicketsController @AssistedInject constructor(
    @Assisted fragment: TicketsFragment,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    private val messageField: RichInputField,
    private val quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory,
    ticketFileListViewFactory: TicketFileListView.Factory,
    ticketMessageCellFactory: TicketMessageCell.Factory
) : BaseController<TicketsFragment>(fragment) {

    private val loadPlaceholder = ProgressIndicator().apply {
        id = "loadPlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val savePlaceholder = ProgressIndicator().apply {
        id = "savePlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        // The spinner sits inside a full-size overlay, so the overlay can catch clicks meant for
        // the controls underneath it.
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        // The 64 top margin equals the 64 height of topTicketContent, so the overlay leaves the
        // header row uncovered.
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        setOnMouseClicked {
            if(it.eventType == MouseEvent.MOUSE_CLICKED) {
                // Clicks that reach the overlay are consumed here, so they don't travel on to its
                // parents.
                it.consume()
            }
        }
    }
    private val container = StackPane().apply {
        id = "rootTicketContainer"
        // The 862 minimum width is repeated on ticketContainer, mainTicketContainer and
        // mainTicketSplitPane. Change all of them together.
        minWidth = 862.0
        prefWidth = 862.0
        // Starts showing only the load spinner. ticketContainer also starts hidden, so nothing
        // half-built is visible before loading finishes.
        children.setAll(loadPlaceholder)
    }
    private var ticketContainer = BorderPane().apply {
        id = "ticketContainer"
        accessibleText = "ticketContainer"
        isVisible = false
        minWidth = 862.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private var topTicketContent = AnchorPane().apply {
        id = "topTicketContent"
        minHeight = 64.0
        prefHeight = 64.0
    }
    private var ticketMainPane = VBox().apply {
        id = "ticketMainPane"
        styleClass.add("ticket-main-pane")
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        spacing = 22.0
    }
    /**
     * -1 means no scroll position is saved. A real ScrollPane vvalue lies between 0 and 1, so -1
     * can never collide with one.
     */
    private var savedMaximizedVvalue = -1.0

    private val mainTicketContainer = StackPane().apply {
        id = "mainTicketContainer"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }
    private val mainTicketSplitPane = SplitPane().apply {
        id = "mainTicketSplitPane"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }
    private val dragAndDropPanel = DragDropPanel(
        "tickets.file_dragdrop_placeholder",
        "tickets.file_dragdrop_error_placeholder",
        localeService
    )
    /**
     * The lambda reads addFileIcon only when it is called. By then that later-declared property
     * has been initialized, so files dropped while the icon is disabled are ignored.
     */
    @Volatile
    var insertFilesEvent : (InsertFilesEvent) -> Unit = { event ->
        if (!addFileIcon.isDisable) {
            fragment.uploadFiles(event.files)
        }
    }
    private val bottomTicketContent = StackPane().apply {
        id = "bottomTicketContent"
        minHeight = 67.0
        prefHeight = 67.0
        maxHeight = 67.0
    }
    var scrollTicketMainPane: ScrollPane = ScrollPane().apply {
        id = "scrollTicketMainPane"
        isFitToWidth = true
        isFitToHeight = true
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if(it.code == KeyCode.TAB) {
                // TAB is consumed after the custom focus move, so the ScrollPane's default
                // traversal doesn't run as well.
                changeFocusOnTextAreaTabPressed()
                it.consume()
            }
        }
    }
    var currentTabNode: Node? = null
    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                // Consuming the TAB press only stops default traversal. The actual focus move
                // happens on the KEY_TYPED "\t" handled below.
                it.consume()
            }
        }
        addEventFilter(KeyEvent.KEY_TYPED) {  keyEvent ->
            if (keyEvent.character == "\t") {
                setNextFocusOnTab(currentTabNode)
            }
        }
        vvalueProperty().addListener { _, _, _ ->
            tooltip.hide()
        }
    }
    private var parametersTabContent = VBox().apply {
        id = "parametersTabContent"
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        minWidth = 407.0
        prefWidth = 407.0
        spacing = 22.0
    }
    /*Контактные поля*/
    private val ticketLine: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.LINE, localeService).apply {
        isRequired = true
        defaultLabelColor = NORMAL_LABEL_COLOR
        // Each field forwards its EMPTY tooltip event to onFieldTooltip, so one shared tooltip
        // serves every field.
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketInitiator: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.INITIATOR, localeService).apply {
        isRequired = true
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketAuthor: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.AUTHOR, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        showArrow(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketExecutor: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.EXECUTOR, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = true
        isRequired = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    /*Поля номенклатуры*/
    private val ticketPriority = TicketComboboxField(TicketsTooltipEvent.Type.PRIORITY, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = false
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketKind = TicketComboboxField(TicketsTooltipEvent.Type.KIND, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = true
        isRequired = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketType = TicketComboboxField(TicketsTooltipEvent.Type.TYPE, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = true
        isRequired = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketChannel = TicketComboboxField(TicketsTooltipEvent.Type.CHANNEL, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = false
        isRequired = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketDeadline = DateHourMaskedTextFieldWithError(TicketsTooltipEvent.Type.DEADLINE, localeService).apply {
        id = "ticketDeadline"
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = false
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    private val ticketDuration = DurationTextField(7, TicketsTooltipEvent.Type.DURATION).apply {
        id = "ticketDuration"
        isEditable = true
        setLabelTextParameters(color = NORMAL_LABEL_COLOR)
        defaultLabelColor = NORMAL_LABEL_COLOR
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    /**
     * Every clip gets its own Rectangle because a JavaFX node can be the clip of only one node at
     * a time. A Rectangle has zero width and height by default, so it must be sized before the
     * clipped content can show.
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
    private val clipRoundedCornersHistoryFeed = Rectangle().apply {
        arcWidth = 12.0
        arcHeight = 12.0
    }
    private val filesTabMainPane = StackPane().apply {
        id = "filesTabMainPane"
        minWidth = 407.0
    }
    private val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder(
        { copySelectedFileToBuffer() },
        { onDeleteFileClick() },
        { onDownloadFileClick() },
        { onDownloadAllFilesClick() },
        { saveAsFileClick() },
        { onOpenInDirectory() },
        { showFile() },
        { fileId -> fragment.isFileDownloaded(fileId) },
        { fileId -> fragment.isFileValid(fileId) },
        { fragment.hasAnyNotValidFileToDownload() },
        localeService
    )
    private val ticketFileListView = ticketFileListViewFactory.create(
        { uuid, file -> fragment.downloadFile(uuid, file) },
        ticketFileContextMenuBuilder,
        { uuid -> fragment.openFile(uuid) },
        { uuid, loaded, total -> fragment.updateFileProgress(uuid, loaded, total) },
        { fragment.updateFileStatuses(it) }
    ).apply {
        minWidth = 407.0
    }
    private val historyMainContainer = StackPane().apply {
        id = "historyMainContainer"
        minWidth = 407.0
        clip = clipRoundedCornersHistory
    }
    private val historyFeedContainer = BorderPane().apply {
        id = "historyFeedContainer"
        clip = clipRoundedCornersHistoryList
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(16.0, 16.0, 0.0, 16.0))
    }
    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder(localeService)
    private val historyFeed: FlowlessView
    private val bottomPanel = BorderPane().apply {
        id = "bottomInputPanel"
        styleClass.addAll("bottom-input-field-panel")
        maxHeight = 400.0
    }
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }
    private val tagListPane = TagListPane()
    private val tagListPanel = AnchorPane().apply {
        maxHeight = 160.0
    }
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        isMouseTransparent = true
    }
    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        icon = Icons["message-panel-smiles"]
        width = 30.0
        height = 30.0
        setOnMouseLeftClicked {
            showSmilesPane(
                localToScreen(layoutBounds).minX - 41.0,
                localToScreen(layoutBounds).minY - 23.4,
                this
            )
        }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip(this, "chat.action_smiles")
    }
    private val leftButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }
    private val buttonSendMessage = IconButton().apply {
        id = "buttonSendMessage"
        icon = Icons["message-panel-send"]
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip(this, "chat.action_send")
    }
    private val rightButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }
    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        icon = Icons["add-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setLocalizedTooltip(this, "tickets.file_upload_files_hint")
        setOnMouseLeftClicked {
            if(!isDisable) {
                fragment.showUploadActions()
            }
        }
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        // The 53 right margin leaves 13 px after downloadAllFilesIcon, which has a 16 margin and
        // 24 width (16 + 24 = 40).
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }
    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        icon = Icons["download-all-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setOnMouseClicked { ev ->
            if(this.isDisable) {
                ev.consume()
            }else{
                onDownloadAllFilesClick()
            }
        }
        setLocalizedTooltip(this, "tickets.file_download_all_files_hint")
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 16.0, 0.0, 0.0))
    }
    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = 407.0
        clip = clipRoundedCornersDescription
    }
    private var ticketLabel = SelectableLabel(
        "Заявка № 0000 от 01.01.1975",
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
    private val trackButton = TrackButton(
        fragment.shadowingState,
        fragment.subscriptionType
    ).apply {
        id = "trackButton"
        styleClass.add("track-button")
        // Connection state is read only once, when the controller is built.
        isDisable = !fragment.xmppInteractor.isConnected()
        onEnableShadowingClick = {
            fragment.updateShadowingState(true, TicketSubscriptionType.FULL.toApi())
        }
        onTrackMessagesClick = {
            fragment.updateShadowingState(true, TicketSubscriptionType.MESSAGES.toApi())
        }
        onDisableShadowingClick = {
            fragment.updateShadowingState(false, TicketSubscriptionType.NONE.toApi())
        }
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        // Anchoring at 295 equals ticketLabel's prefWidth of 295, so the track button starts right
        // where the label ends.
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    private val ticketStatusButtonBox : StackPane = StackPane().apply{
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        // While the status button is enabled, moving over its box hides the shared tooltip. While
        // it is disabled, the tooltip is left shown.
        setOnMouseMoved {
            if (!ticketStatusButton.isDisable) {
                tooltip.hide()
            }
        }
        AnchorPane.setRightAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 16.0)
    }

    internal val ticketStatusButton = MenuButton().apply {
        id = "ticketStatusButton"
        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0
        isMnemonicParsing = false
        isFocusTraversable = false
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created" )
        alignment = Pos.CENTER
        // This is an event filter, so it runs before the MenuButton's own press handling. The menu
        // items are therefore rebuilt before the popup opens.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            fragment.updateTicketStatusMenu()
        }
        setOnMouseMoved {
            if (isDisable) {
                it.consume()
            }
        }
    }
    private val bottomActionBox = AnchorPane().apply {
        id = "bottomActionBox"
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketSaveAndCloseButton = Button().apply {
        id = "ticketSaveAndCloseButton"
        isFocusTraversable = false
        styleClass
            .addAll("ticket-save-and-close-button", "size-14", "medium")
        minWidth = 179.0
        prefWidth = 179.0
        maxWidth = 179.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        AnchorPane.setRightAnchor(this, 16.0)
        setOnAction {
            // The tooltip is hidden before saving so it doesn't linger over the form.
            tooltip.hide()
            fragment.saveTicket(true)
        }
    }
    private val ticketSaveButton = Button().apply {
        id = "ticketCreateButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-save-button", "size-14", "medium")
        minWidth = 100.0
        prefWidth = 100.0
        maxWidth = 100.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        // Right anchors chain the buttons: save-and-close covers 16..195 (16 + 179), save starts
        // at 212 and covers 212..312 (212 + 100), and cancel starts at 314. Changing one width
        // means shifting the anchors of the others.
        AnchorPane.setRightAnchor(this, 212.0)
        setOnAction {
            tooltip.hide()
            fragment.saveTicket(false)
        }
    }
    private val ticketCancelButton = Button().apply {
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
        setOnAction {
            // For a new ticket, cancel leaves the view. For an existing ticket, it only discards
            // the edits.
            if (fragment.getIsNewTicket()) { fragment.backView() }
            else {
                fragment.cancelEditing()
            }
        }
    }
    private val ticketGoToChatButton = Button().apply {
        id = "ticketGoToChatButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-go-to-chat-button", "size-14", "medium")
        minWidth = 120.0
        prefWidth = 120.0
        maxWidth = 120.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        isVisible = false
        AnchorPane.setLeftAnchor(this, 16.0)
        setOnAction {
            tooltip.hide()
            fragment.goToChat(it)
        }
    }
    private var summaryTicketTextField = TextAreaWithError(1000, 33.0, true).apply {
        isRequired = false
        defaultLabelColor = Colors.GREY_90
    }
    private var descriptionTicketTextField = TextAreaWithError(8000, 84.0).apply {
        isRequired = false
        defaultLabelColor = Colors.GREY_90
    }
    private var solutionTicketTextField = TextAreaWithError(8000, 84.0).apply {
        isRequired = false
        defaultLabelColor = Colors.GREY_90
    }

    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    private val tooltip = LocalizedTooltip()
    /**
     * This runs when a watched size changes. It only acts if at least one additional field is
     * initialized and no field already has its prompt bound.
     */
    private val additionalFieldPromptTextListener = ChangeListener<Number> { _, oldValue, newValue ->
        if (
            fragment.additionalFields.any { it.isInitialized() } &&
            fragment.additionalFields.all {
                it.promptTextProperty().isBound.not() &&
                        (it.label?.text.isNullOrBlank() || it.childNodeList.isEmpty() && it.multipleSelectionHandler == null)
            }
        ) {
            fragment.apply {
                // additionalFields is non-empty here because any{} matched. The cast throws
                // ClassCastException if the first field's parent is not a GridPane.
                val grid = additionalFields.first().parent as GridPane
                // Shrinking while the grid is wider than 1215 (845 + 370) binds empty fields'
                // prompts to their labels. For example, at a width of 1300, 1300 - 845 = 455 >
                // 370.
                if (newValue!!.toDouble() < oldValue!!.toDouble() && grid.width - 845 > 370) {
                    // The cast assumes the prompt property is a SimpleStringProperty and throws
                    // otherwise.
                    additionalFields.filter { it.textProperty().isEmpty().get() }.forEach {
                        (it.promptTextProperty() as SimpleStringProperty).bind(it.label?.textProperty())
                    }
                } else if (newValue.toDouble() > oldValue.toDouble() && grid.width - 845 < -50) {
                    additionalFields.filter { it.isEmpty() && it.promptTextProperty().isBound }.forEach {
                        it.promptText = it.label?.text
                        (it.promptTextProperty() as SimpleStringProperty).unbind()
                    }
                }
            }
        }
    }

    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )
    /**
     * These hold typing and tag-highlight state for the message field between key, caret and text
     * events.
     */
    private var downKeyCount = -1
    private var isCaretAtLastSymbol = true
    private var previousTagCounts = emptyMap<String, Int>()
    private var pendingTagEvaluationText = ""
    private val highlightedTagRanges = mutableListOf<Pair<Int, Int>>()
    private var previousText = ""

    init {
        quoteAndEditPanel.apply {
            needDrawTopLine = false
        }
        // historyFeed is a val with no initializer, so it must be assigned exactly once here. A
        // null ticket ID is passed as an empty string.
        historyFeed = flowlessViewFactory.create(
            isTicketView = true,
            ticketID = fragment.getTicketID().orEmpty(),
            messageList = fragment.getHistoryList(),
            isHideNickname = false,
            cellFactory = { message -> ticketMessageCellFactory.create(message, fragment) },
            onLongPressEvent = { messageId -> fragment.onHistoryMessageLongPress(messageId) }
        ).apply {
            placeholder = emptyTicketHistoryFeedPlaceholder
            view.apply {
                id = "historyFeed"
                styleClass.add("history-feed")
                clip = clipRoundedCornersHistoryFeed
                StackPane.setAlignment(this, Pos.CENTER_LEFT)
                BorderPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
            }
        }
        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")
            isWrapText = true
            autoHeight = true
            prefHeight = 18.0
            // The field grows with its text (autoHeight), so every change asks for a new layout.
            setOnTextChanged { requestLayout() }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
            setOnAfterSpelling {
                highlightInactiveTags(text)
            }
            textProperty().addListener { _, _, newText ->
                promtTextForMessageField.isVisible = newText.isNullOrEmpty()
                // Every text change is stored as the draft, so the draft always matches the field.
                fragment.setMessageDraft(text)
                previousText = newText.orEmpty()
            }
            caretPositionProperty().addListener { _, _, newPosition ->
                isCaretAtLastSymbol = newPosition.toInt() == length
            }
            addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.TAB) {
                    // TAB is consumed in the message field, so focus traversal doesn't leave it on
                    // a TAB press.
                    it.consume()
                }
            }
        }
        // These run last because they reach properties across the whole class. Called from an
        // earlier initializer, they would see later-declared properties still null.
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }

}
