package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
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
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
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
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

/**
 * Controller of the ticket details screen: builds the ticket panes, fields, file list,
 * history feed and action buttons.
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
) :
    BaseController<TicketsFragment>(fragment) {

    /**
     * Loading and saving each need their own indicator, because a JavaFX node can have only one
     * parent.
     */
    private val loadPlaceholder = ProgressIndicator().apply {
        id = "loadPlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val savePlaceholder = ProgressIndicator().apply {
        id = "savePlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Overlay for the save state. Consuming clicks keeps them from reaching the content under it.
     * The top margin of 64 equals the height of topTicketContent, so that strip stays outside the
     * overlay.
     */
    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        onMouseClicked = EventHandler {
            it.consume()
        }
    }

    private val container = StackPane().apply {
        id = "rootTicketContainer"
        minWidth = 862.0
        prefWidth = 862.0
        // Only the load indicator is shown at first. ticketContainer starts hidden.
        children.setAll(loadPlaceholder)
    }
    private var ticketContainer = BorderPane().apply {
        id = "ticketContainer"
        accessibleText = "ticketContainer"
        isVisible = false
        minWidth = 862.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private var topTicketContent = AnchorPane()
        .apply {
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
     * -1.0 lies outside a ScrollPane's default 0..1 vvalue range, so it cannot be mistaken for a
     * stored scroll position.
     */
    private var savedMaximizedVvalue: Double = -1.0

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

    private val bottomTicketContent =
        StackPane().apply {
            id = "bottomTicketContent"
            minHeight = 67.0
            prefHeight = 67.0
            maxHeight = 67.0
        }

    private var scrollTicketMainPane = ScrollPane().apply {
        id = "scrollTicketMainPane"
        isFitToWidth = true
        isFitToHeight = true
        // The focus change runs first and the event is then consumed, so the ScrollPane's own TAB
        // traversal does not also move focus.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                changeFocusOnTextAreaTabPressed()
                it.consume()
            }
        }
    }

    private var currentTabNode: Node? = null

    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        // Kept out of focus traversal, so TAB moves between the fields inside it rather than onto
        // the ScrollPane itself.
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        // Consuming the TAB press stops the ScrollPane's default focus traversal. The KEY_TYPED
        // filter below still sees the tab character and moves focus from currentTabNode itself.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                it.consume()
            }
        }
        // Focus moves on KEY_TYPED rather than KEY_PRESSED, because the press is always consumed
        // above.
        addEventFilter(KeyEvent.KEY_TYPED) {
            if (it.character == "\t") {
                setNextFocusOnTab(currentTabNode)
            }
        }
        vvalueProperty().addListener { observable, oldValue, newValue ->
            parametersTabScrollPaneLambda13Lambda11(this@TicketsController, observable, oldValue, newValue)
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

    private val ticketLine = ContactChooseField(TicketsTooltipEvent.Type.LINE, localeService).apply {
        setRequired(true)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val ticketInitiator =
        ContactChooseField(TicketsTooltipEvent.Type.INITIATOR, localeService).apply {
            setRequired(true)
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(true)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
            StackPane.setAlignment(this, Pos.CENTER)
        }

    private val ticketAuthor = ContactChooseField(TicketsTooltipEvent.Type.AUTHOR, localeService).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        showArrow(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
    }

    private val ticketExecutor =
        ContactChooseField(TicketsTooltipEvent.Type.EXECUTOR, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(true)
            setRequired(true)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketPriority =
        TicketComboboxField(TicketsTooltipEvent.Type.PRIORITY, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(false)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketKind =
        TicketComboboxField(TicketsTooltipEvent.Type.KIND, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(true)
            setRequired(true)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketType =
        TicketComboboxField(TicketsTooltipEvent.Type.TYPE, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(true)
            setRequired(true)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketChannel =
        TicketComboboxField(TicketsTooltipEvent.Type.CHANNEL, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(false)
            setRequired(true)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketDeadline =
        DateHourMaskedTextFieldWithError(TicketsTooltipEvent.Type.DEADLINE, localeService).apply {
            id = "ticketDeadline"
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            setDeactivate(false)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    private val ticketDuration =
        DurationTextField(7, TicketsTooltipEvent.Type.DURATION).apply {
            id = "ticketDuration"
            isEditable = true
            setLabelTextParameters(color = NORMAL_LABEL_COLOR)
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Each clipped node needs its own Rectangle, because JavaFX rejects a node used as the clip of
     * two nodes at once. The arcs give rounded corners: 8 for the panes and 12 for the history
     * feed.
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
        { ticketFileContextMenuBuilderLambda42(fragment, it) },
        { ticketFileContextMenuBuilderLambda43(fragment, it) },
        { fragment.hasAnyNotValidFileToDownload() },
        localeService
    )

    private val ticketFileListView = ticketFileListViewFactory.create(
        { id: String, name: String ->
            ticketFileListViewLambda45(fragment,
                id,
                name)
        },
        ticketFileContextMenuBuilder,
        { ticketFileListViewLambda46(fragment, it) },
        { id: String, current: Double, total: Double ->
            ticketFileListViewLambda47(fragment,
                id,
                current,
                total)
        },
        { ticketFileListViewLambda48(fragment, it) }
        ).apply {
        minWidth = 407.0
    }

    private val historyMainContainer = StackPane().apply {
        id = "historyMainContainer"
        minWidth = 407.0

        // Clipping keeps child content inside the rounded corners.
        clip = clipRoundedCornersHistory
    }

    private val historyFeedContainer = BorderPane().apply {
        id = "historyFeedContainer"

        clip = clipRoundedCornersHistoryList
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(16.0, 16.0, 0.0, 16.0))
    }

    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder(localeService)
    private val bottomPanel =
        BorderPane()
            .apply {
                id = "bottomInputPanel"
                styleClass.addAll("bottom-input-field-panel")

                // Caps the height of the input panel at 400.
                maxHeight = 400.0
            }

    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    /**
     * Mouse-transparent, so clicks pass through the prompt text to the message field beneath it.
     */
    private val promtTextForMessageField = Text()
        .apply {
            styleClass.addAll("text", "size-14", "medium", "color-grey-60")
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            isMouseTransparent = true
        }

    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        setIcon(Icons["message-panel-smiles"])
        width = 30.0
        height = 30.0

        setOnMouseLeftClicked {
            // The smiles pane is placed from the button's on-screen bounds, so it follows the
            // button wherever the window is.
            showSmilesPane(
                localToScreen(layoutBounds).minX - 41,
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
        setIcon(Icons["message-panel-send"])
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip(this, "chat.action_send")
    }
    private val rightButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }
    /**
     * Starts disabled. The click handler checks isDisable again, because the click handler is set
     * directly and does not depend on the button's disabled state to stay inactive.
     */
    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        setIcon(Icons["add-files"])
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
        // Right margins of 53 and 16 with 24-wide icons: the download icon covers 16..40 px from
        // the right edge and this icon starts at 53, leaving a 13 px gap.
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }

    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        setIcon(Icons["download-all-files"])
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        onMouseClicked = EventHandler {
            if (!isDisable) {
                onDownloadAllFilesClick()
            }
        }
        setLocalizedTooltip(this,
            "tickets.file_download_all_files_hint")
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 16.0, 0.0, 0.0))
    }

    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = 407.0

        clip = clipRoundedCornersDescription
    }

    /**
     * The text here is only an initial value. A width of 295 matches the left anchor of eyeButton,
     * which therefore sits right after the label.
     */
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

    private val eyeButton = EyeButton(fragment.shadowingState).apply {
        // Connection state is read once, at construction. Nothing in this block re-enables the
        // button after a reconnect.
        isDisable = !fragment.xmppInteractor.isConnected
        setOnDisableShadowingClick {
            fragment.updateShadowingState(false)
        }
        setOnEnableShadowingClick {
            fragment.updateShadowingState(true)
        }
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    private val ticketStatusButtonBox = StackPane().apply {
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        // A disabled node gets no mouse events, so this wrapper box reacts to mouse moves and
        // shows the tooltip while ticketStatusButton is disabled. The handler reads
        // ticketStatusButton, which is declared further down; this works because the handler runs
        // only after construction is done.
        onMouseMoved = EventHandler {
            if (ticketStatusButton.isDisable) {
                tooltip.show(this, it.screenX, it.screenY)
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
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created")
        alignment = Pos.CENTER

        // The press is swallowed while the xmpp connection is down, so the status menu cannot open
        // offline.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            if (!fragment.xmppInteractor.isConnected) {
                it.consume()
            }
        }
        // Mouse moves are consumed while the menu is open, so they do not bubble up to
        // ticketStatusButtonBox and trigger its tooltip handler.
        onMouseMoved = EventHandler {
            if (isShowing) {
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
        styleClass.addAll("ticket-save-and-close-button", "size-14", "medium")
        minWidth = 179.0
        prefWidth = 179.0
        maxWidth = 179.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        // Buttons are laid out from the right edge. Save-and-close covers 16..195, save covers
        // 212..312 and cancel covers 314..389.
        AnchorPane.setRightAnchor(this, 16.0)

        onAction = EventHandler {
            ticketSaveAndCloseButtonLambda72Lambda71(this@TicketsController, fragment, it)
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
        AnchorPane.setRightAnchor(this, 212.0)

        onAction = EventHandler {
            ticketSaveButtonLambda74Lambda73(this@TicketsController, fragment, it)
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

        onAction = EventHandler {
            ticketCancelButtonLambda76Lambda75(fragment, it)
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
        // Hidden at first and anchored on the left, apart from the right-aligned action buttons.
        isVisible = false
        AnchorPane.setLeftAnchor(this, 16.0)

        onAction = EventHandler {
            ticketGoToChatButtonLambda79Lambda78(this@TicketsController, fragment, it)
        }
    }

    private var summaryTicketTextField = TextAreaWithError(
        1000,
        33.0,
        true
    ).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }

    private var descriptionTicketTextField = TextAreaWithError(
        8000,
        84.0
    ).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }

    private var solutionTicketTextField = TextAreaWithError(
        8000,
        84.0
    ).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }

    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    private val tooltip = LocalizedTooltip()

    private val additionalFieldPromptTextListener =
        ChangeListener { observable: ObservableValue<out Number>, oldValue: Number, newValue: Number ->
            additionalFieldPromptTextListenerLambda89(this,
                fragment,
                observable,
                oldValue,
                newValue)
        }

    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )

    private var downKeyCount = -1
    private var isCaretAtLastSymbol = true
    private var previousText = ""

    private val insertFilesEvent = EventHandler<InsertFilesEvent> {
        insertFilesEventLambda106(this, fragment, it)
    }

    private val historyFeed =
        flowlessViewFactory.create(
            true,
            fragment.ticketID ?: "",
            null,
            fragment.historyList,
            false,
            false,
            {
                initLambda108(ticketMessageCellFactory, fragment, it)
            },
            null,
            null,
            null
        ) {
            initLambda109(fragment, it)
        }.apply {
            // The placeholder is shown while historyList holds no items.
            setPlaceholder(this@TicketsController.emptyTicketHistoryFeedPlaceholder)
        }

    init {
        quoteAndEditPanel.setNeedDrawTopLine(false)

        // The feed view is given its id, style and clip before createScene places it in the
        // layout.
        historyFeed.let {
            val historyFeedView = it.view
            historyFeedView.id = "historyFeed"
            historyFeedView.styleClass.add("history-feed")

            historyFeedView.clip = clipRoundedCornersHistoryFeed
            StackPane.setAlignment(historyFeedView, Pos.CENTER_LEFT)
            BorderPane.setMargin(historyFeedView, Insets(0.0, 0.0, 2.0, 0.0))
        }

        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")

            isWrapText = true
            setAutoHeight(true)
            prefHeight = 18.0
            setOnTextChanged {
                lambda113Lambda112(this, it)
            }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
            // TAB presses stop here, so neither the field's own handlers nor default focus
            // traversal act on them.
            addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.TAB) {
                    it.consume()
                }
            }
        }

        // Scene building runs after all fields, the feed and the message field have been
        // configured. Listeners, labels and the field menu are set up only once the nodes are in
        // place.
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }

    companion object {
        /**
         * Shared by every ticket field so their labels match. The text areas use the same
         * Colors.GREY_90 directly.
         */
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90
    }
}
