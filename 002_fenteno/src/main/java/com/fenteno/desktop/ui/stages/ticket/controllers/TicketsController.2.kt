package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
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
import com.fenteno.desktop.ui.stages.ticket.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

/**
 * Controller for the ticket screen. It builds the layout, the parameter fields, the file list, the
 * history feed and the message input, and forwards user actions to the fragment.
 */
class TicketsController(fragment: TicketsFragment) : BaseController<TicketsFragment>(fragment) {
    companion object {
        private val NORMAL_LABEL_COLOR = Colors.GREY_90
    }

    private val loadPlaceholder = ProgressIndicator().also {
        it.id = "loadPlaceholder"
        StackPane.setAlignment(it, Pos.CENTER)
    }

    private val savePlaceholder = ProgressIndicator().also {
        it.id = "savePlaceholder"
        StackPane.setAlignment(it, Pos.CENTER)
    }

    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        // The 64 px top margin keeps the overlay off the top strip of the stack, the same height
        // as topTicketContent.
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        onMouseClicked = EventHandler { }
    }


    private val container = StackPane().apply {
        id = "rootTicketContainer"
        minWidth = 862.0
        prefWidth = 862.0
        // The stack starts with only the load indicator, and ticketContainer is built hidden.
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
     * -1.0 lies outside the default 0..1 vvalue range, so it cannot be confused with a real scroll
     * position.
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

    private val dragAndDropPanel = DragDropPanel("tickets.file_dragdrop_placeholder",
        "tickets.file_dragdrop_error_placeholder")

    private val bottomTicketContent = StackPane().apply {
        id = "bottomTicketContent"
        minHeight = 67.0
        prefHeight = 67.0
        maxHeight = 67.0
    }

    private var scrollTicketMainPane = ScrollPane().apply {
        id = "scrollTicketMainPane"

        isFitToWidth = true
        isFitToHeight = true

        // Shift+arrow passes through untouched. Plain Up/Down move vvalue by 2 divided by the
        // viewport height, so a 500 px tall pane steps 0.004 of the default 0..1 range per press.
        // The event is consumed so the ScrollPane's own arrow handling does not add a second step.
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

    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        isFocusTraversable = false

        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)

        // Up/Down without Shift are consumed so arrow keys do not scroll the parameters tab; Shift
        // combinations pass through.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.isShiftDown) {
                return@addEventFilter
            }
            when (it.code) {
                KeyCode.UP, KeyCode.DOWN -> it.consume()
                else -> {}
            }
        }

        // Typing without Shift hides the current tip, and so does any change of the scroll
        // position below.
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

    private var parametersTabContent = VBox().apply {
        id = "parametersTabContent"
        alignment = Pos.TOP_LEFT
        isFillWidth = true

        minWidth = 407.0
        prefWidth = 407.0
        spacing = 22.0
    }

    /**
     * Each field below shows the shared tip for its own label when it fires the EMPTY tooltip
     * event. The eye button and the status box handle the same event by hiding the tip instead.
     */
    private val ticketLine = ContactChooseField(LINE).apply {
        setRequired(true)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketInitiator = ContactChooseField(INITIATOR).apply {
        setRequired(true)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketAuthor = ContactChooseField(AUTHOR).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        showArrow(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketExecutor = ContactChooseField(EXECUTOR).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }

    private val ticketPriority = TicketComboboxField(PRIORITY).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketKind = TicketComboboxField(KIND).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketType = TicketComboboxField(TYPE).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(true)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketChannel = TicketComboboxField(CHANNEL).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        setRequired(true)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketDeadline = DateHourMaskedTextFieldWithError(DEADLINE).apply {
        id = "ticketDeadline"
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        setDeactivate(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }
    private val ticketDuration = DurationTextField(7, DURATION).apply {
        id = "ticketDuration"
        isEditable = true
        setLabelTextParameters(color = NORMAL_LABEL_COLOR)
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            showCurrentTip(it.label)
        }
    }

    /**
     * Each clip is its own Rectangle because a node can be the clip of only one other node. The
     * rectangles start at zero size and hide their whole node until their width and height are set
     * to match it.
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
            { name -> fragment.hasNotDownloadedFileToDownload(name) },
            { name -> fragment.hasNotDownloadedFileToDelete(name) },
            { fragment.hasAnyNotValidFileToDownload() }
    )

    /**
     * A file added from the list menu reaches the fragment as a one-entry map whose value is null.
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
    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder()
    /**
     * selfOpenId falls back to an empty string when the fragment has no ticket id.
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
        // Focus gained by the feed is passed on to its view node, so keyboard input goes to the
        // list itself.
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
        // Caps the panel at 400 px while the auto-height message field grows.
        this.maxHeight = 400.0
    }
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    private val messageField = RichInputField(
        ConnectApplication.uiComponent.spellCheker,
        ConnectApplication.coreComponent.context
    ).apply {
        this.id = "messageField"
        this.styleClass.addAll("input-field")
        this.isWrapText = true

        this.setAutoHeight(true)
        this.prefHeight = 18.0

        // The field grows with its text, so every text change asks for a new layout pass to
        // re-measure its height.
        this.setOnTextChanged { _ ->
            requestLayout()
        }

        StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))

        // Ctrl+Tab is not consumed, so it still reaches other handlers.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            // Tab does not move the focus out of the field
            if (KeyCode.TAB == it.code && !it.isControlDown) {
                it.consume()
            }
        }
    }

    /**
     * Mouse-transparent so clicks on the prompt reach the message field beneath it.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        this.isMouseTransparent = true
    }

    private val quoteAndEditPanel = QuoteAndEditPane().apply {
        this.setNeedDrawTopLine(false)
    }

    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        setIcon(Icons.get("message-panel-smiles"))
        setWidth(30.0)
        setHeight(30.0)
        // The position comes from the button's bounds in screen coordinates, so the pane opens
        // next to the button wherever the window is.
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

    private val leftButtonsPanel = AnchorPane().apply {
        this.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }

    private val buttonSendMessage = IconButton().apply {
        id = "buttonSendMessage"
        setIcon(Icons.get("message-panel-send"))

        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)

        setLocalizedTooltip(this, "chat.action_send")
    }

    private val rightButtonsPanel = AnchorPane().apply {
        this.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        setIcon(Icons.get("add-files"))
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setLocalizedTooltip(this, "tickets.file_upload_files_hint")
        setOnMouseLeftClicked {
            // The handler checks isDisable itself, so a click while the icon is disabled does
            // nothing.
            if (!isDisable) {
                fragment.showUploadActions()
            }
        }
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }

    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        setIcon(Icons.get("download-all-files"))
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        // Only the primary mouse button starts the download, and nothing happens while the icon is
        // disabled.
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
    
    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = 407.0
        clip = clipRoundedCornersDescription
    }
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
    private val eyeButton = EyeButton(fragment.shadowingState).apply {
        // The connection state is read once, at construction; this line alone does not update the
        // button when the connection changes.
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
        // Left anchor 295 equals ticketLabel's prefWidth, so the button starts where the label's
        // preferred box ends.
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    private val ticketStatusButtonBox = StackPane().apply {
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            hideCurrentTip()
        }
        // Removing before adding keeps a single "hover" entry, because a style class list accepts
        // duplicates. This handler runs only after construction, so ticketStatusButton, declared
        // below, is already initialized when it is read here.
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
    private val ticketStatusButton = MenuButton().apply {
        id = "ticketStatusButton"

        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0

        // Mnemonic parsing is off so underscores in status names are shown as written.
        isMnemonicParsing = false
        isFocusTraversable = false
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created")
        alignment = Pos.CENTER

        // Consuming the press keeps the status menu closed unless the ticket is being edited and
        // its fields pass validation. checkFieldValidate is not called at all when not editing.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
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

        // Fixed widths make the right anchors line up. This button spans 16 to 195 px from the
        // right edge, the update button spans 212 to 312, and cancel starts at 314.
        AnchorPane.setRightAnchor(this, 16.0)

        onAction = EventHandler {
            hideCurrentTip()
            fragment.onSaveTicketClick(true, it)
        }
    }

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

        onAction = EventHandler {
            fragment.onCancelTicketClick(it)
        }
    }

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
    private var descriptionTicketTextField = TextAreaWithError(8000, 84.0).apply {
        setRequired(false)
        setDefaultLabelColor(Colors.GREY_90)
    }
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
    private val tooltip = LocalizedTooltip()

    /**
     * Runs on every change of the watched number, but acts only while the ticket is being edited
     * and the new value is positive. The caption is set when the value moves up from zero or less,
     * or when it repeats unchanged. Any change between two positive values sets the text to null.
     * Example: 0 to 40 shows the prompt with a left anchor of 48; 40 to 55 clears it.
     */
    private val additionalFieldPromptTextListener = ChangeListener<Number> { source, old, new ->
        if (new.toDouble() > 0 && fragment.isEditing.get()) {
            val caption = if (old.toDouble() > 0 && new.toDouble() != old.toDouble()) {
                null
            } else {
                tr("ticket.message_add_text")
            }

            // Removing before adding keeps exactly one copy of the prompt in the stack and puts it
            // last, above the field.
            messageFieldStack.children.removeIf { it == promtTextForMessageField }
            promtTextForMessageField.text = caption

            AnchorPane.setLeftAnchor(promtTextForMessageField, new.toDouble() + 8.0)
            AnchorPane.setTopAnchor(promtTextForMessageField, 11.0)
            AnchorPane.setRightAnchor(promtTextForMessageField, 26.0)

            messageFieldStack.children.add(promtTextForMessageField)
        }
    }

    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )

    private var downKeyCount = -1
    private var isCaretAtLastSymbol = true
    private var previousText = ""

    /**
     * Mounted images are merged only when updateCounter is positive, but the file names are always
     * forwarded, even with a zero counter. downKeyCount is lowered by the same counter.
     */
    private val insertFilesEvent = EventHandler<InsertFilesEvent> {
        if (it.updateCounter > 0) {
            fragment.mountedImages.putAll(it.mountedImages)
        }
        fragment.attachedImages.accept(it.imagesFileNames)
        downKeyCount -= it.updateCounter
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block sees
     * every control above already built.
     */
    init {
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }
}
