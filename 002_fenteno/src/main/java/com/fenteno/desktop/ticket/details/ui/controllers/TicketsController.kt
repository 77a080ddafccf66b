/*
 * Builds and runs the JavaFX view of one ticket. The top row holds the title, the status menu and
 * the track button. A split pane holds tabbed ticket fields (description texts, parameters, files)
 * beside the history feed and its message input, and a row of action buttons sits below. Property
 * initializers create the nodes; the init block then sets up the feed and the message field and
 * calls createScene, bindListeners, setupLabels and createFieldMenu in that order, so listeners
 * and labels only touch nodes already placed. Edits flow out to the fragment through change
 * listeners, while the fragment pushes data back through the public fill, set, highlight and
 * enable methods. Mention tags in the message field share state (activeTagStartIndex,
 * previousTagCounts, highlightedTagRanges), and bursts of text and caret changes are folded into
 * one deferred evaluation through Platform.runLater.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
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
import kotlin.Pair
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.base.ui.utils.visibleAndManaged
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.utils.TagUtils
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.sun.jna.Platform
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleStringProperty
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
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region

// Controller of the ticket details view: services, layout panes, ticket form fields,
// tag and message input state, and the constants used by the layout.
/**
 * One controller per ticket fragment: the fragment is supplied per instance through the assisted
 * factory, and the other dependencies are injected. Kotlin runs the property initializers below in
 * declaration order, and the init block runs after all of them.
 *
 * Controller for the ticket form; fills its fields' labels, prompts and error texts from the
 * locale and closes open popups.
 *
 * Fills and validates the ticket parameter fields. Every lateinit field must be assigned before
 * any method runs. Otherwise Kotlin throws UninitializedPropertyAccessException.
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

    companion object {
        private const val TOP_PANE_HEIGHT = 64.0
        private const val BOTTOM_PANE_HEIGHT = 67.0
        private const val PARAMETERS_TAB_WIDTH = 407.0
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0

        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"
        private const val ADDITIONAL_FIELD_ID = "additionalField"

        /**
         * Label colour given to every parameter-tab field and every additional field, both as its
         * label colour and as its default colour; the three description text areas use
         * Colors.GREY_90 directly instead.
         */
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90

        private const val BACKSPACE_CHAR_CODE = 8 // ASCII код Backspace
    }

    /**
     * Spinner that fills the root container until showTicket removes it; showLoadPlaceholder puts
     * it back and hides ticketContainer again, so the two methods toggle between loading and
     * content.
     */
    private val loadPlaceholder = ProgressIndicator().apply {
        id = "loadPlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Spinner shown only as the single child of lockUiPlaceholder, so it appears while the UI is
     * locked by showLockUiPlaceholder(true) and disappears with the overlay.
     */
    private val savePlaceholder = ProgressIndicator().apply {
        id = "savePlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Overlay stacked over the ticket while it is locked. Its 64px top margin matches the 64px
     * header height, so the title row stays uncovered. The id string is what showLockUiPlaceholder
     * matches when it removes the overlay after fading out.
     */
    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        StackPane.setMargin(this, Insets(64.0, 0.0, 0.0, 0.0))
        // The overlay consumes its own click events, so a click on it goes no further up the scene
        // graph to handlers on the containers behind it.
        setOnMouseClicked {
            if(it.eventType == MouseEvent.MOUSE_CLICKED) {
                it.consume()
            }
        }
    }
    /**
     * Root node, assigned to root at the end of createScene. It starts out holding only the load
     * spinner; ticketContainer and, while locked, the lock overlay are stacked on top of it later.
     */
    private val container = StackPane().apply {
        id = "rootTicketContainer"
        minWidth = 862.0
        prefWidth = 862.0
        children.setAll(loadPlaceholder)
    }
    /**
     * Main ticket layout: header on top, split pane in the center, action row at the bottom. It
     * starts invisible and showTicket reveals it; bindListeners also attaches the file drag, drop
     * and paste handlers to it.
     */
    private var ticketContainer = BorderPane().apply {
        id = "ticketContainer"
        accessibleText = "ticketContainer"
        isVisible = false
        minWidth = 862.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Header row. It always holds the status button box and title label; the track button is added
     * only for tickets that already have an id, or later through addTrackButtonToScene.
     */
    private var topTicketContent = AnchorPane().apply {
        id = "topTicketContent"
        minHeight = 64.0
        prefHeight = 64.0
    }
    /**
     * Content of the description tab: summary, description and solution text areas stacked 22px
     * apart. isDescriptionTabNodeInErrorState scans these children to decide which tab
     * showTabWithErrors selects.
     */
    private var ticketMainPane = VBox().apply {
        id = "ticketMainPane"
        styleClass.add("ticket-main-pane")
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        spacing = 22.0
    }
    /**
     * Vertical scroll position of the description tab saved by saveVvalueBeforeMaximized; -1 means
     * nothing has been saved yet, and setVvalueAfterMaximized writes the stored value back
     * unchanged.
     */
    var savedMaximizedVvalue = -1.0

    /**
     * Holds the split pane and, stacked above it, the drag-and-drop overlay;
     * setTicketMainContentMinHeightDiff lowers its minimum height from 420 by a given amount.
     */
    private val mainTicketContainer = StackPane().apply {
        id = "mainTicketContainer"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }
    /**
     * Split pane with the tab container on the left and the history on the right; bindListeners
     * starts its single divider at the middle and keeps it at or above 4%.
     */
    private val mainTicketSplitPane = SplitPane().apply {
        id = "mainTicketSplitPane"
        minWidth = 862.0
        minHeight = 420.0
        prefHeight = 420.0
    }
    /**
     * Overlay shown while files are dragged over the ticket. The two keys are its normal and error
     * texts; on drag enter the error key is replaced with a finished-status text when the ticket
     * status is finished.
     */
    private val dragAndDropPanel = DragDropPanel(
        "tickets.file_dragdrop_placeholder",
        "tickets.file_dragdrop_error_placeholder",
        localeService
    )
    /**
     * Handler for files inserted through the message field. It is kept in a field so onDestroy can
     * remove exactly the same instance that bindListeners added to messageField.
     */
    val insertFilesEvent = EventHandler<InsertFilesEvent> {
        fragment.addFilesFromMessageField(it.files)
    }
    /**
     * Fixed 67px bottom row that holds the action buttons; the drag handlers hide it and take it
     * out of layout while a file drag hovers over the ticket, and show it again on exit or drop.
     */
    private val bottomTicketContent = StackPane().apply {
        id = "bottomTicketContent"
        minHeight = 67.0
        prefHeight = 67.0
        maxHeight = 67.0
    }
    /**
     * Scroll pane of the description tab. The TAB filter runs in the capture phase, before the
     * text areas see the key, and consumes it; focus then cycles summary, description, solution
     * and back through changeFocusOnTextAreaTabPressed.
     */
    var scrollTicketMainPane: ScrollPane = ScrollPane().apply {
        id = "scrollTicketMainPane"
        isFitToWidth = true
        isFitToHeight = true
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if(it.code == KeyCode.TAB) {
                changeFocusOnTextAreaTabPressed()
                it.consume()
            }
        }
    }
    /**
     * Parameter field that last took focus; setNextFocusOnTab, showFirstParametersNodeByTab and
     * each field's select callback update it, and the next TAB in the parameters tab starts from
     * it.
     */
    var currentTabNode: Node? = null
    /**
     * Scroll pane of the parameters tab, with no horizontal bar and not focusable itself.
     */
    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        // Consuming the TAB press stops the scene's default focus traversal; the separate
        // KEY_TYPED event for the tab character still arrives below and moves focus through
        // setNextFocusOnTab instead.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                it.consume()
            }
        }
        addEventFilter(KeyEvent.KEY_TYPED) {  keyEvent ->
            if (keyEvent.character == "\t") {
                setNextFocusOnTab(currentTabNode)
            }
        }
        // Any vertical scroll hides the shared tooltip, so it does not stay on screen away from
        // the field it describes.
        vvalueProperty().addListener { _, _, _ ->
            tooltip.hide()
        }
    }
    /**
     * Parameter field list. The order of its children is the TAB order, and createAdditionalField
     * appends extra fields here with ids starting additionalField_, which the other
     * additional-field methods match on.
     */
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
        // Line and initiator are marked required; the initiator, executor, kind and type start
        // deactivated, while the line, author, priority and channel start active.
        isRequired = true
        defaultLabelColor = NORMAL_LABEL_COLOR
        // Every tooltip event from the contact and combobox fields goes to onFieldTooltip, which
        // fills the shared tooltip for the event type and installs or removes it on the event's
        // target.
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketInitiator: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.INITIATOR, localeService).apply {
        isRequired = true
        defaultLabelColor = NORMAL_LABEL_COLOR
        // Starts deactivated; showFieldsNoneSelected, the enable methods and setInitiator change
        // this later.
        isDeactivate = true
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        StackPane.setAlignment(this, Pos.CENTER)
    }
    private val ticketAuthor: ContactChooseField = ContactChooseField(TicketsTooltipEvent.Type.AUTHOR, localeService).apply {
        defaultLabelColor = NORMAL_LABEL_COLOR
        // The author field shows no dropdown arrow and is not marked required; setAuthor always
        // deactivates it once a contact is filled in.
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
        // Priority starts active and optional, while kind and type start deactivated and required;
        // showFieldsNoneSelected and showFieldsLineSelected later activate kind and keep type off.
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
    /**Дедлайн*/
    private val ticketDeadline = DateHourMaskedTextFieldWithError(TicketsTooltipEvent.Type.DEADLINE, localeService).apply {
        // Date-and-hour masked field. setNextFocusOnTab lets this field keep TAB focus while
        // checkNeedFocusInside reports inner parts still to visit, before moving on to the next
        // field.
        id = "ticketDeadline"
        defaultLabelColor = NORMAL_LABEL_COLOR
        isDeactivate = false
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
    }
    /**
     * Duration input. Its value is read back as hours and minutes through getHoursAndMinutes and
     * written as seconds through setDuration, which onLocaleChange uses to reformat it for a new
     * locale.
     */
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
     * Rounded clip for the left tab container; bindListeners binds its width and height to
     * ticketTabContainer so the corners follow every resize.
     */
    private val clipRoundedCornersDescription = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }
    /**
     * Rounded clip for the whole history side, sized to historyMainContainer in bindListeners.
     */
    private val clipRoundedCornersHistory = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }
    // Layout и элементы ленты истории тикета (вкладка "История")
    private val clipRoundedCornersHistoryList = Rectangle().apply {
        // Rounded clip for the feed-and-input container, sized to historyFeedContainer in
        // bindListeners.
        arcWidth = 8.0
        arcHeight = 8.0
    }
    /**
     * Clip for the feed view itself, with a larger 12px arc, bound to the feed's width and height
     * properties.
     */
    private val clipRoundedCornersHistoryFeed = Rectangle().apply {
        arcWidth = 12.0
        arcHeight = 12.0
    }
    /**
     * Files tab content; createScene puts ticketFileListView inside it, and the tab pane receives
     * it as its third pane.
     */
    private val filesTabMainPane = StackPane().apply {
        id = "filesTabMainPane"
        minWidth = 407.0
    }
    // Билдер контекстного меню
    val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder(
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
    /**
     * File list of the files tab. Downloading, opening, progress updates and status updates are
     * all passed to the fragment through these lambdas, and the shared context menu builder
     * supplies its menu.
     */
    private val ticketFileListView = ticketFileListViewFactory.create(
        { uuid, file -> fragment.downloadFile(uuid, file) },
        ticketFileContextMenuBuilder,
        { uuid -> fragment.openFile(uuid) },
        { uuid, loaded, total -> fragment.updateFileProgress(uuid, loaded, total) },
        { fragment.updateFileStatuses(it) }
    ).apply {
        minWidth = 407.0
    }
    /**
     * Right side of the split pane, clipped to rounded corners; it wraps historyFeedContainer.
     */
    private val historyMainContainer = StackPane().apply {
        id = "historyMainContainer"
        minWidth = 407.0
        clip = clipRoundedCornersHistory
    }
    /**
     * Feed in the center and input panel at the bottom. Its bottom margin is 0 while the input
     * panel is shown and 16 when initMessageField empties the panel.
     */
    private val historyFeedContainer = BorderPane().apply {
        id = "historyFeedContainer"
        clip = clipRoundedCornersHistoryList
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(16.0, 16.0, 0.0, 16.0))
    }
    /**
     * Shown by the feed when the ticket history is empty; setupLabels relocalizes it.
     */
    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder(localeService)
    /**
     * Assigned in init rather than here because it needs the injected factory together with the
     * fragment's ticket id and history list.
     */
    val historyFeed: FlowlessView
    /**
     * Input panel: the top slot holds the tag list or the quote/edit pane, the center holds the
     * message field, and the sides hold the smiles and send buttons. Its height is capped at
     * 400px.
     */
    private val bottomPanel = BorderPane().apply {
        id = "bottomInputPanel"
        styleClass.addAll("bottom-input-field-panel")
        maxHeight = 400.0
    }
    /**
     * Stack that places the prompt text over the message field; the 18px top and 16px bottom
     * margins set the gap to the panel edges.
     */
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }
    private val tagListPane = TagListPane()
    /**
     * Host for tagListPane when showTagListPane puts it into the panel's top slot; capped at 160px
     * high.
     */
    private val tagListPanel = AnchorPane().apply {
        maxHeight = 160.0
    }
    /**
     * Prompt drawn over the message field. It is mouse-transparent so clicks reach the field.
     * bindListeners ties its visibility to the field being empty, and the quote/edit pane swaps
     * its text.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        isMouseTransparent = true
    }
    /**
     * Emoji button; each click asks the fragment for the emoji pane and inserts the picked text at
     * the caret.
     */
    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        icon = Icons["message-panel-smiles"]
        width = 30.0
        height = 30.0
        // The pane is placed relative to the button's top-left corner on screen, shifted 41px left
        // and 23.4px up.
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
    /**
     * Sends the current message through onSendMessage, which bindListeners attaches as the click
     * handler.
     */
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
    /**
     * Upload button overlaid on the tab pane, disabled until activateChooseFileIcon.
     */
    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        icon = Icons["add-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setLocalizedTooltip(this, "tickets.file_upload_files_hint")
        // The disabled state is checked again inside the handler before the fragment shows its
        // upload actions.
        setOnMouseLeftClicked {
            if(!isDisable) {
                fragment.showUploadActions()
            }
        }
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }
    /**
     * Download-all button, disabled until activateDownloadAllFileIcon; the file list listener in
     * bindListeners disables it whenever the list becomes empty.
     */
    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        icon = Icons["download-all-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        // Clicks while disabled are consumed; otherwise all files are downloaded through the
        // fragment.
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
    /**
     * Left side of the split pane: the tab pane with the two file icons overlaid at its top right,
     * 53px and 16px from the right edge.
     */
    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = 407.0
        clip = clipRoundedCornersDescription
    }
    /**
     * Ticket title. setupLabels replaces the initial text for new tickets, and setTicketLabel
     * replaces it for existing ones and moves the track button to sit right after the measured
     * title.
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
    /**
     * Subscription toggle fed from the fragment's current shadowing state and subscription type.
     */
    private val trackButton = TrackButton(
        fragment.shadowingState,
        fragment.subscriptionType
    ).apply {
        id = "trackButton"
        styleClass.add("track-button")
        // Disabled when fragment.xmppInteractor.isConnected() is false at construction;
        // setTrackButtonEnabledState changes it later.
        isDisable = !fragment.xmppInteractor.isConnected()
        // Each menu choice sends the subscribed flag plus the API form of FULL, MESSAGES or NONE
        // to the fragment.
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
        // Left anchor 295 equals ticketLabel's prefWidth, so the button starts right after the
        // title box until setTicketLabel recomputes it from the real title width.
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    /**
     * Wrapper anchored 16px from the top, right and bottom of the header. It takes the status
     * tooltip events, and mouse moves over it hide the tooltip while the status button is enabled.
     */
    private val ticketStatusButtonBox : StackPane = StackPane().apply{
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onFieldTooltip(it)
        }
        setOnMouseMoved {
            if (!ticketStatusButton.isDisable) {
                tooltip.hide()
            }
        }
        AnchorPane.setRightAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 16.0)
    }

    /**
     * Status menu. userData holds the id of the selected status: updateStatusButton sets it, and
     * getSelectedStatusId and enableStatusFieldOnly read it.
     */
    val ticketStatusButton = MenuButton().apply {
        id = "ticketStatusButton"
        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0
        isMnemonicParsing = false
        isFocusTraversable = false
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created" )
        alignment = Pos.CENTER
        // Every press first asks the fragment to rebuild the menu items, in a filter so this runs
        // before the menu opens.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            fragment.updateTicketStatusMenu()
        }
        setOnMouseMoved {
            if (isDisable) {
                it.consume()
            }
        }
    }
    /**
     * Fixed 35px action row with the go-to-chat button on the left and cancel, save and
     * save-and-close on the right.
     */
    private val bottomActionBox = AnchorPane().apply {
        id = "bottomActionBox"
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Right-most button: hides the tooltip, then asks the fragment to save with true, the
     * save-and-close variant.
     */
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
        // Right anchors 16, 212 and 314 lay out the buttons from right to left: save-and-close
        // spans 16 to 195, this 100px button spans 212 to 312, and cancel starts at 314.
        AnchorPane.setRightAnchor(this, 212.0)
        setOnAction {
            tooltip.hide()
            fragment.saveTicket(false)
        }
    }
    /**
     * Cancel goes back to the previous view for a new ticket and cancels editing for an existing
     * one.
     */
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
            if (fragment.getIsNewTicket()) { fragment.backView() }
            else {
                fragment.cancelEditing()
            }
        }
    }
    /**
     * Opens a chat with the ticket's initiator; it starts hidden and only becomes visible through
     * onInitiatorChanged.
     */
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
        // Hides the tooltip, then hands the event to the fragment's goToChat.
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

    /**
     * Measuring nodes for the tooltip: showPlainTooltip fills these two texts and passes them to
     * computeTextListWidthByScreenWidth to size the shared tooltip.
     */
    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    /**
     * One tooltip shared by every field; showTooltip installs it on or uninstalls it from the node
     * that raised the tooltip event.
     */
    private val tooltip = LocalizedTooltip()
    /**
     * Runs on every width change of the parameters tab, adjusting the prompts of the fragment's
     * additional fields. It acts only if at least one of them is initialized and every one has an
     * unbound prompt and either a blank label or no child nodes and no multiple-selection handler.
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
                // The grid is taken to be the parent of the first additional field; the cast
                // throws if that parent is not a GridPane.
                val grid = additionalFields.first().parent as GridPane
                // Shrinking while the grid is wider than 845 + 370 = 1215px binds each empty
                // field's prompt to its label text. Example: width 1300 gives 1300 - 845 = 455 >
                // 370, so the prompts bind.
                if (newValue!!.toDouble() < oldValue!!.toDouble() && grid.width - 845 > 370) {
                    additionalFields.filter { it.textProperty().isEmpty().get() }.forEach {
                        (it.promptTextProperty() as SimpleStringProperty).bind(it.label?.textProperty())
                    }
                } else if (newValue.toDouble() > oldValue.toDouble() && grid.width - 845 < -50) {
                    // Growing while the grid is narrower than 845 - 50 = 795px copies the label
                    // into each empty bound prompt and then unbinds it.
                    additionalFields.filter { it.isEmpty() && it.promptTextProperty().isBound }.forEach {
                        it.promptText = it.label?.text
                        (it.promptTextProperty() as SimpleStringProperty).unbind()
                    }
                }
            }
        }
    }

    /**
     * Tab pane over the description, parameters and files panes in that order; selectTab with a
     * SelectedTab value switches between them.
     */
    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )
    /**
     * Index of the history message selected with the arrow keys for quoting; -1 means none. While
     * it is not -1, the feed list listener shifts it by each added or removed batch.
     */
    private var downKeyCount = -1
    /**
     * True when the caret is at the end of the message field. The caret listener in init compares
     * it with the text length; onMessageFieldKeyReleased recomputes it from the wrapped lines.
     */
    private var isCaretAtLastSymbol = true
    /**
     * Number of occurrences of each mention tag in the text at the last checkRemovedTags call; a
     * drop in any count reopens the tag suggestions.
     */
    private var previousTagCounts = emptyMap<String, Int>()
    /**
     * Newest text snapshot for the deferred tag evaluation; requestTagStateEvaluation overwrites
     * it on every change, so only the latest state is evaluated.
     */
    private var pendingTagEvaluationText = ""
    /**
     * Start and end pairs that highlightInactiveTags styled as tags, kept so clearTagHighlights
     * can reset exactly those ranges before the next pass.
     */
    private val highlightedTagRanges = mutableListOf<Pair<Int, Int>>()
    /**
     * Text from before edit mode began; restorePreviousText puts it back when an edit ends. The
     * text listener in init updates it only while not in edit mode.
     */
    private var previousText = ""

    /**
     * Order matters here: historyFeed must exist before createScene places its view, and
     * bindListeners attaches listeners to nodes that createScene has already placed.
     */
    init {
        quoteAndEditPanel.apply {
            needDrawTopLine = false
        }
        // A missing ticket id becomes an empty string. Each history item gets its own cell from
        // ticketMessageCellFactory, tied to this fragment, and long presses go to the fragment
        // with the message id.
        historyFeed = flowlessViewFactory.create(
            isTicketView = true,
            ticketID = fragment.getTicketID().orEmpty(),
            messageList = fragment.getHistoryList(),
            isHideNickname = false,
            cellFactory = { message -> ticketMessageCellFactory.create(message, fragment) },
            onLongPressEvent = { messageId -> fragment.onHistoryMessageLongPress(messageId) }
        ).apply {
            // The empty-history placeholder is shown by the feed when the list has no items.
            placeholder = emptyTicketHistoryFeedPlaceholder
            view.apply {
                id = "historyFeed"
                styleClass.add("history-feed")
                clip = clipRoundedCornersHistoryFeed
                StackPane.setAlignment(this, Pos.CENTER_LEFT)
                BorderPane.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
            }
        }
        // The injected message field is set up once here; bindListeners adds its key, enter and
        // insert-files handlers later.
        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")
            isWrapText = true
            autoHeight = true
            // Starts 18px high; onInputTextChangedResetHeight switches this fixed value to
            // computed size.
            prefHeight = 18.0
            // A relayout on every text change lets the surrounding panel resize with the field's
            // content.
            setOnTextChanged { requestLayout() }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
            // After each spelling pass the tag highlights are recomputed from the field's current
            // text.
            setOnAfterSpelling {
                highlightInactiveTags(text)
            }
            // Sets the prompt's visibility only until bindListeners binds it, since JavaFX refuses
            // to set a bound property. It also saves the draft on every change.
            textProperty().addListener { _, _, newText ->
                if (!promtTextForMessageField.visibleProperty().isBound) {
                    promtTextForMessageField.isVisible = newText.isNullOrEmpty()
                }
                fragment.setMessageDraft(text)
                // In edit mode the pre-edit text must survive, so previousText is left alone.
                if (!this@TicketsController.isEditMode) {
                    previousText = newText.orEmpty()
                }
            }
            // Example: text length 12 and caret 12 gives true; caret 5 gives false.
            caretPositionProperty().addListener { _, _, newPosition ->
                isCaretAtLastSymbol = newPosition.toInt() == length
            }
            // TAB never reaches the field's own handling, so no tab character is inserted into the
            // message.
            addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.TAB) {
                    it.consume()
                }
            }
        }
        // createScene runs first so the nodes exist; bindListeners then wires them, setupLabels
        // fills texts and createFieldMenu builds the input's context menu.
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }
    /**
     * Scene-space height of the description content, saved alongside savedMaximizedVvalue by
     * saveVvalueBeforeMaximized.
     */
    var savedScrollPaneHeight = 0.0
    /**
     * Message being edited, set by prepareAndEditMessage; onSendMessage prefers it over the feed's
     * shadowActiveItem, and clearVariables resets it to null.
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * Index of the @ that opened the current suggestion list; null when no list is tied to a
     * position.
     */
    private var activeTagStartIndex: Int? = null
    /**
     * True between scheduling a runLater evaluation and running it, so a burst of text and caret
     * changes queues only one evaluation.
     */
    private var tagStateEvaluationScheduled = false
    private var pendingTagEvaluationCaret = 0
    private var pendingTagEvaluationHasSelection = false
    /**
     * True between prepareAndEditMessage and onEditModeCancelled; while set, onSendMessage
     * restores previousText after sending.
     */
    var isEditMode = false
    /**
     * Set when edit mode starts: true if the message field was empty at that moment.
     */
    var isFieldEmpty = false

    /**
     * Moves the focus to the next active field of the parameters tab,
     * starting over from the first one after the last field.
     */
    private fun setNextFocusOnTab(currentNode: Node?) {

        if (currentNode != null) {

            // The date field first walks the focus through its own parts.
            if (currentNode is DateHourMaskedTextFieldWithError && currentNode.checkNeedFocusInside()) {

                currentTabNode = currentNode
                return
            }

            // indexOf gives -1 for a node that is no longer a child, for example an additional
            // field removed by clearAdditionalFields, and the slice below then starts from index
            // 0.
            val currentNodeIndex = parametersTabContent.children.indexOf(currentNode)

            if (currentNodeIndex == parametersTabContent.children.size - 1) {
                showFirstParametersNodeByTab()
            } else {
                // Only BaseFieldWithError nodes that are not deactivated count. Example: children
                // line, initiator (deactivated), author; TAB from line skips the initiator and
                // focuses the author.
                val remainingNodes =
                    parametersTabContent.children.slice(
                        parametersTabContent.children.indexOf(currentNode) + 1 until parametersTabContent.children.size,
                    )
                        .filter { it is BaseFieldWithError && !it.isFieldInDeactivateState() }

                // If no active field follows the current one, neither focus nor currentTabNode
                // changes.
                if (remainingNodes.isNotEmpty()) {
                    val node = remainingNodes.firstOrNull()
                    if (node != null) {
                        node.ensureVisible()
                        (node as? BaseFieldWithError)?.setFocusOnTabPressed()
                        currentTabNode = node
                    }
                }
            }

        } else {
            showFirstParametersNodeByTab()
        }
    }

    /**
     * Scrolls the first active parameter field into view and focuses it; when every field is
     * deactivated nothing changes.
     */
    private fun showFirstParametersNodeByTab() {
        val node = parametersTabContent.children.firstOrNull { it is BaseFieldWithError && !it.isFieldInDeactivateState() }

        if (node != null) {
            node.ensureVisible()
            (node as? BaseFieldWithError)?.setFocusOnTabPressed()
            currentTabNode = node
        }
    }

    /**
     * Builds the message field's context menu with the current locale; onLocaleChange calls it
     * again so the menu texts follow a language switch.
     */
    private fun createFieldMenu() {
        ChatMessageFieldMenuBuilder(messageField, localeService, logService).createMenu()
    }

    /**
     * With no ticket id, or for a finished ticket viewed by its initiator, the input panel is
     * emptied; otherwise the field, prompt and both buttons are put back in place.
     */
    fun initMessageField(isStatusFinished: Boolean) {
        if (fragment.ticketID == null || (isStatusFinished && fragment.isCurrentUserInitiator())) {

            // With no input panel below, the feed gets a 16px bottom margin instead.
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))
            bottomPanel.top = null
            bottomPanel.center = null
            bottomPanel.left = null
            bottomPanel.right = null
        } else {
            // With the input panel shown, the bottom margin is 0 so the panel sits flush under the
            // feed.
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))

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
     * Assembles the node tree. JavaFX rejects adding a node twice to the same children list, so
     * this is meant to run once, from init.
     */
    fun createScene() {

        ticketStatusButtonBox.children.add(ticketStatusButton)

        // A ticket without an id gets no track button here; addTrackButtonToScene adds it once the
        // ticket exists.
        if (fragment.ticketID == null) {
            this.topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel)
        } else {
            this.topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel, trackButton)
        }
        this.ticketContainer.top = topTicketContent

        this.ticketMainPane.children.addAll(summaryTicketTextField, descriptionTicketTextField, solutionTicketTextField)

        this.scrollTicketMainPane.content = ticketMainPane

        // Starts with the input visible; the fragment can call initMessageField again once the
        // real status is known.
        initMessageField(isStatusFinished = false)

        historyFeedContainer.center = historyFeed.view
        historyFeedContainer.bottom = bottomPanel

        this.historyMainContainer.children.add(historyFeedContainer)
        this.filesTabMainPane.children.add(ticketFileListView)
        this.ticketTabContainer.children.addAll(ticketTabPane, addFileIcon, downloadAllFilesIcon)

        this.mainTicketSplitPane.items.addAll(ticketTabContainer, historyMainContainer)
        // The overlay is added after the split pane, so it is drawn on top of it.
        this.mainTicketContainer.children.addAll(mainTicketSplitPane, dragAndDropPanel.dragDropPane)
        this.ticketContainer.center = mainTicketContainer

        // This child order is the TAB order that setNextFocusOnTab and
        // showFirstParametersNodeByTab walk through.
        this.parametersTabContent.children.addAll(
            ticketLine, ticketInitiator, ticketAuthor, ticketExecutor, ticketPriority,
            ticketKind, ticketType, ticketChannel, ticketDeadline, ticketDuration,
        )
        this.parametersTabScrollPane.content = parametersTabContent

        bottomActionBox.children.addAll(ticketGoToChatButton, ticketCancelButton, ticketSaveButton, ticketSaveAndCloseButton)

        bottomTicketContent.children.addAll(bottomActionBox)
        this.ticketContainer.bottom = bottomTicketContent

        container.children.add(ticketContainer)

        // Publishing the root last means the caller receives a fully built tree.
        root = container
    }

    /**
     * Fills labels, prompts and error texts from the locale. It runs at construction and again
     * from onLocaleChange, so it only sets texts and asks controls to rebuild their context menus;
     * it adds no nodes.
     */
    private fun setupLabels() {
        // Only new tickets get a fixed title here; existing tickets receive theirs through
        // setTicketLabel.
        if (fragment.ticketID == null) {
            ticketLabel.setText(localeService.tr("tickets.new_ticket"))
        }

        ticketLine.setLabel(localeService.tr("tickets.line_label"))
        ticketLine.setEmptyViewHolderText(localeService.tr("tickets.line_field_placeholder"))
        ticketLine.setErrorText(localeService.tr("tickets.required_field"))
        ticketLine.changeViewHoldersLocale()

        ticketInitiator.setLabel(localeService.tr("tickets.customer_label"))
        ticketInitiator.setEmptyViewHolderText(localeService.tr("tickets.customer_field_placeholder"))
        ticketInitiator.setErrorText(localeService.tr("tickets.required_field"))
        ticketInitiator.changeViewHoldersLocale()

        ticketExecutor.setLabel(localeService.tr("tickets.executor_label"))
        ticketExecutor.setEmptyViewHolderText(localeService.tr("tickets.executor_field_placeholder"))
        ticketExecutor.setErrorText(localeService.tr("tickets.required_field"))
        ticketExecutor.changeViewHoldersLocale()

        ticketAuthor.setLabel(localeService.tr("tickets.author_label"))
        ticketAuthor.setEmptyViewHolderText(localeService.tr("tickets.author_field_placeholder"))
        ticketAuthor.changeViewHoldersLocale()

        ticketKind.setLabel(localeService.tr("tickets.parameters.service_label"))
        ticketKind.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        ticketKind.setErrorText(localeService.tr("tickets.required_field"))

        ticketType.setLabel(localeService.tr("tickets.parameters.type_label"))
        ticketType.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))
        ticketType.setErrorText(localeService.tr("tickets.required_field"))

        ticketPriority.setLabel(localeService.tr("tickets.parameters.priority_label"))
        ticketPriority.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))

        ticketChannel.setLabel(localeService.tr("tickets.parameters.channel_label"))
        ticketChannel.setEmptyViewHolderText(localeService.tr("tickets.parameters.menu_placeholder"))

        ticketDeadline.setLabel(localeService.tr("tickets.deadline_label"))
        ticketDeadline.setPromptText(localeService.tr("tickets.deadline_prompt_text"))
        ticketDeadline.setErrorText(localeService.tr("tickets.error_deadline_format"))
        ticketDeadline.createMaskedFieldContextMenu()

        ticketDuration.setLabel(ticketDuration.localeService.tr("tickets.duration_label"))
        ticketDuration.setPromptText(ticketDuration.localeService.tr("tickets.duration_prompt_text"))
        ticketDuration.setErrorText(ticketDuration.localeService.tr("tickets.error_deadline_format"))
        ticketDuration.createContextMenu()

        summaryTicketTextField.setLabel(summaryTicketTextField.localeService.tr("tickets.label_summary"))
        summaryTicketTextField.setPromptText(summaryTicketTextField.localeService.tr("tickets.summary_hint"))
        summaryTicketTextField.setErrorTitle(summaryTicketTextField.localeService.tr("tickets.summary_error_text"))
        summaryTicketTextField.createContextMenu()

        descriptionTicketTextField.setLabel(descriptionTicketTextField.localeService.tr("tickets.label_description"))
        descriptionTicketTextField.setPromptText(descriptionTicketTextField.localeService.tr("tickets.description_hint"))
        descriptionTicketTextField.setErrorTitle(descriptionTicketTextField.localeService.tr("tickets.description_error_text"))
        descriptionTicketTextField.createContextMenu()

        solutionTicketTextField.setLabel(solutionTicketTextField.localeService.tr("tickets.label_result"))
        solutionTicketTextField.setPromptText(solutionTicketTextField.localeService.tr("tickets.result_hint"))
        solutionTicketTextField.setErrorTitle(solutionTicketTextField.localeService.tr("tickets.required_field"))
        solutionTicketTextField.createContextMenu()

        ticketCancelButton.setText(localeService.tr("tickets.button_cancel"))
        ticketGoToChatButton.setText(localeService.tr("tickets.go_to_chat_button"))

        ticketTabPane.setupLabels(localeService.tr("tickets.label_description"), localeService.tr("tickets.tab.parameters_label"), localeService.tr("tickets.tab.files_label"))

        // Save button texts are shared with updateCreateButtonText, which the fragment can also
        // call on its own.
        updateCreateButtonText()
        updateAdditionalFieldsContextMenu()

        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()
        // The quote/edit pane is relocalized only while isEditOtQuoteState reports that it is
        // showing.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
        trackButton.trackItem.text = localeService.tr("ticket_page.track_all_ticket")
        trackButton.trackMessagesItem.text = localeService.tr("ticket_page.track_messages_ticket")
        trackButton.noTrackItem.text = localeService.tr("ticket_page.not_track_ticket")
    }

    fun updateCreateButtonText() {
        ticketSaveButton.text = localeService.tr("tickets.button_update")
        ticketSaveAndCloseButton.text = localeService.tr("tickets.button_save_and_close")
    }

    /**
     * Additional fields are found by the additionalField id prefix; children of other types are
     * skipped by the when.
     */
    private fun updateAdditionalFieldsContextMenu() {
        parametersTabContent.children
            .filter { it.id?.contains("additionalField") ?: false }
            .forEach {
                when(it) {
                    is TextAreaWithError -> it.createContextMenu()
                }
            }
    }

    /**
     * Closes open popups. Contact fields still in search state go back to filled or empty
     * depending on whether a model is set, and open combobox lists are hidden.
     */
    fun changePopupState() {
        if (ticketLine.getState() == FieldState.SearchState) {
            ticketLine.changeState(if (ticketLine.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketExecutor.getState() == FieldState.SearchState) {
            ticketExecutor.changeState(if (ticketExecutor.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketInitiator.getState() == FieldState.SearchState) {
            ticketInitiator.changeState(if (ticketInitiator.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketAuthor.getState() == FieldState.SearchState) {
            ticketAuthor.changeState(if (ticketAuthor.getModel() == null) FieldState.EmptyState else FieldState.FilledState)
        }
        // Only lists that are actually showing are hidden.
        if (ticketPriority.isShowingList()) ticketPriority.hideShowingList()
        if (ticketKind.isShowingList()) ticketKind.hideShowingList()
        if (ticketType.isShowingList()) ticketType.hideShowingList()
        if (ticketChannel.isShowingList()) ticketChannel.hideShowingList()
    }

    /**
     * Connects field changes to the fragment. The combobox listeners ignore changes where the old
     * or new item is null, such as the first fill, and report only a differing value to the
     * fragment's history senders.
     */
    override fun bindListeners() {
        with(ticketKind) {
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                // Comparing value rather than the whole item means re-selecting an equal item
                // sends nothing.
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryKind(newValue.value)
                }
            }
        }

        with(ticketType) {
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryType(newValue.value)
                }
            }
        }

        with(ticketPriority) {
            selectedItemProperty.addListener observable@ {
                    _,
                    oldValue: TicketComboboxField.TicketComboBoxData?,
                    newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryPriority(newValue.value)
                }
            }
        }

        with(ticketChannel) {
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryChannel(newValue.value)
                }
            }
        }

        // The deadline, duration and text areas report every differing value to the fragment.
        with(ticketDeadline) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDeadLine(newValue)
                }
            }
        }

        with(ticketDuration) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDuration(newValue)
                }
            }
        }

        with(summaryTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    // The summary alone is trimmed before it reaches the fragment; description and
                    // solution are passed as typed.
                    fragment.changeTicketSummary(newValue.trim())
                }
            }
        }

        with(descriptionTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDescription(newValue)
                }
            }
        }

        with(solutionTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketEncision(newValue)
                }
            }
        }

        // For the line, and likewise for the executor, initiator and author below: typing text
        // that no longer equals the chosen contact's visibleName clears it in the fragment.
        with(ticketLine) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketLine(null)
                }
            }

            // A FAIL state also clears the contact in the fragment.
            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketLine(null)
            }

            // A new model with a different id is sent to the fragment; a change to null returns
            // early here.
            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketLine(newValue)
            }
        }

        with(ticketExecutor) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketExecutor(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketExecutor(null)
            }

            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketExecutor(newValue)
            }
        }

        with(ticketInitiator) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketInitiator(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketInitiator(null)
            }

            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketInitiator(newValue)
            }
        }

        // The author has no model listener, so only text edits and the FAIL state reach the
        // fragment for it.
        with(ticketAuthor) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketAuthor(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketAuthor(null)
            }
        }

        // Feed actions are delegated: edit, delete and quote go to the fragment, and e-mail links
        // go to sendMail.
        with(historyFeed) {
            setOnEditEvent { message ->
                fragment.showEditPanel(message.message, message.id)
            }

            setOnDeleteMessageEvent {
                // Deletion acts on the feed's shadowActiveItem, the item the context menu was
                // opened on.
                val message = shadowActiveItem
                fragment.sendDeleteMessage(message)
            }

            // Because && binds tighter than ||, a non-initiator always gets the reply item, while
            // the initiator gets it only when the status is neither checked-finished nor actually
            // finished.
            setCheckNeedReplyContextMenuItem {
                fragment.checkCurrentStatusIsFinished().not()
                    && fragment.statusIsActuallyFinished.not()
                    || fragment.isCurrentUserInitiator().not()
            }

            setOnQuoteMessageEvent { text, state, message, sender ->
                fragment.showQuotePanel(text, state, message, sender)
            }

            setOnLinkClick { link ->
                link?.asAnyUrlOpenLink()
            }

            setOnEmailClick { email ->
                sendMail(email)
            }

            // While a message is selected by arrow keys, each added batch raises the index by its
            // size and each removed batch lowers it, and the feed scrolls there. Example: index 3
            // and two messages added gives 5.
            messages.addListener(
                ListChangeListener<BaseMessageModel> { c ->
                    if (downKeyCount != -1) {
                        while (c.next()) {
                            if (c.wasAdded()) {
                                downKeyCount += c.addedSize
                                scrollTo(downKeyCount)
                            }

                            if (c.wasRemoved()) {
                                downKeyCount -= c.removedSize
                                scrollTo(downKeyCount)
                            }
                        }
                    }
                }
            )

            // The feed queries the connection state lazily through this lambda.
            setXmppConnected {
                fragment.xmppInteractor.isConnected
            }
        }

        // If the status menu is disabled while its popup is open, the popup is closed.
        ticketStatusButton.disableProperty().addListener { _, _, newValue ->
            if (newValue == null) return@addListener
            else if (newValue){
                if (ticketStatusButton.isShowing) {
                    ticketStatusButton.hide()
                }
            }
        }

        // The divider starts at the middle.
        mainTicketSplitPane.apply {
            dividers[0].setPosition(0.5)

            dividers[0].positionProperty()?.addListener observable@ { _, oldValue, newValue ->
                if (newValue?.toDouble() ?: return@observable < 0.04) {
                    dividers[0].setPosition(0.04)
                }
            }
        }

        // Accepts any transfer mode only when uploads are allowed and the drag did not start from
        // this container; the event is consumed either way.
        ticketContainer.setOnDragOver { event ->
            if (isFilesCanBeUpload(event) && event.gestureSource != ticketContainer) {
                event.acceptTransferModes(*TransferMode.ANY)
            }

            event.consume()
        }

        // Sets the error text and error flag for the overlay only when it is not already showing.
        ticketContainer.setOnDragEntered { event ->
            if (dragAndDropPanel.isVisible.not() && event.gestureSource != ticketContainer) {
                dragAndDropPanel.errorPlaceholderKey =
                    if (fragment.checkCurrentStatusIsFinished()){
                        "tickets.file_dragdrop_finish_status_error_placeholder"
                    } else {
                        "tickets.file_dragdrop_error_placeholder"
                    }

                dragAndDropPanel.isErrorState = isFilesCanBeUpload(event).not()
            }

            // The overlay and the hidden action row depend only on checkAcceptSendFiles, so the
            // overlay can appear in its error state.
            if (checkAcceptSendFiles(event)) {
                dragAndDropPanel.isVisible = true
                bottomTicketContent setVisibleAndManaged false
            }

            event.consume()
        }

        // Leaving the ticket always hides the overlay and brings back the action row.
        ticketContainer.setOnDragExited { event ->
            dragAndDropPanel.isVisible = false
            bottomTicketContent setVisibleAndManaged true

            event.consume()
        }

        // Only regular files count, so directories are dropped from the list. Their total size and
        // count go through fragment.isAcceptSendFiles.
        ticketContainer.setOnDragDropped { event ->
            var success = false
            val dragBoard = event.dragboard

            val filteredFiles = dragBoard.files.filter { it.isFile }
            val newFilesSize = filteredFiles.sumOf { it.length() }
            val newFilesCount = filteredFiles.size

            // After an accepted drop the files tab is selected so the new files are visible.
            if (isAcceptSendFiles(newFilesSize, newFilesCount) && event.gestureSource != ticketContainer) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(filteredFiles)
                showFilesTab()
                success = true
            }

            // The drop is reported complete only when the files were handed to the fragment; the
            // overlay is hidden and the action row restored either way.
            event.setDropCompleted(success)
            dragAndDropPanel.isVisible = false
            bottomTicketContent setVisibleAndManaged true
            event.consume()
        }

        // Intercepts Cmd+V on macOS and Ctrl+V elsewhere, unless Alt is held. It hides the emoji
        // pane and closes context menus first.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            val altPressed = keyEvent.isAltDown
            if (altPressed.not()) {
                val cmdPressed = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                if (keyEvent.code == KeyCode.V && cmdPressed) {
                    fragment.hideSmilesPane()

                    closeContextMenu()
                    // A clipboard without a file list counts as size 0 and count 0 for the
                    // acceptance check.
                    val filesSize = Clipboard.getSystemClipboard().files?.sumOf { it.length() } ?: 0L
                    val fileCount = Clipboard.getSystemClipboard().files?.size ?: 0

                    if (isFilesCanBeUploadFromClipboard()
                        && isFileExistInClipboard()
                        && isAcceptSendFiles(filesSize, fileCount)
                    ) {
                        showFilesTab()
                        ticketFileListView.requestFocus()

                        // Files are sent as they are; otherwise the clipboard image is saved into
                        // the fragment's initial save directory and sent as one file.
                        val filesToSend = if (Clipboard.getSystemClipboard().hasFiles()) {
                            Clipboard.getSystemClipboard().files
                        } else {
                            try {
                                val storageFolder = fragment.initialFileSaveDirectory
                                listOf(File(Clipboard.getSystemClipboard().image.saveAsFile(storageFolder)))
                            } catch (e: Exception) {
                                // If saving the image fails the handler returns without consuming
                                // the key, so the paste continues to the focused control.
                                return@addEventFilter
                            }
                        }

                        if (filesToSend.isNotEmpty()) {
                            fragment.prepareFilesToSend(filesToSend)
                        }

                        // Only a handled paste is consumed; in all other cases the message field
                        // pastes normally.
                        keyEvent.consume()
                    }
                }
            }
        }

        // Only the first change of each batch is inspected for additions or removals.
        ticketFileListView.setTicketFiles(fragment.fileList)
        ticketFileListView.ticketFiles.addListener(ListChangeListener { change ->
            val isListUpdated = if (change.next()) {
                change.wasAdded() || change.wasRemoved()
            } else {
                false
            }

            // An empty list always disables download-all; otherwise the fragment decides after a
            // real add or remove.
            if (change.list.isEmpty()) {
                deActivateDownloadAllFileIcon()
            } else if (isListUpdated) {
                fragment.checkNeedActivateDownloadAllIcon()
            }
        })

        // onDestroy removes this same listener instance from the width property.
        parametersTabContent.widthProperty().addListener(additionalFieldPromptTextListener)
        (parametersTabContent.children.filterIsInstance<BaseFieldWithError>()).forEach { tabField ->
            tabField.setDoOnSelectField {
                // Clicking a field makes it the TAB starting point; fields added later get the
                // same callback through updateDoOnTabAdditionalFields.
                currentTabNode = tabField
            }
        }

        // From here on the prompt's visibility is bound, so the text listener in init no longer
        // sets it.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                { messageField.textProperty().value.isEmpty() },
                messageField.textProperty()
            )
        )

        // The send button and Enter both send through onSendMessage.
        buttonSendMessage.setOnMouseLeftClicked {
            onSendMessage()
        }

        // When the tag list is shown, Enter first tries to commit the highlighted tag; the message
        // is sent only if nothing was committed.
        messageField.setOnPressEnterKey {
            if(fragment.isUserTagListShown()){
                if(tagListPane.commitSelection()){
                    return@setOnPressEnterKey
                }
            }

            onSendMessage()
        }

        // Typed keys go to BindListenersKeyTypedHandler, which receives both the field and this
        // controller.
        messageField.setOnKeyTyped(
            BindListenersKeyTypedHandler(messageField, this)
        )

        messageField.setOnKeyReleased { event ->
            onMessageFieldKeyReleased(event)
        }

        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        // Removes the typed tag text around the caret and fires a synthetic Backspace press at the
        // field, then re-enables the field's pane actions, hides its controls pane and clears its
        // tagging flag.
        tagListPane.setOnTagSelected { item ->
            with(messageField) {
                val caretPos = caretPosition
                // lastIndexOf with the caret as start index searches backwards from the caret for
                // the @ that began the tag.
                val wordIndexFirst = text.lastIndexOf('@', caretPos)
                val wordIndexLast = item?.login.orEmpty().length

                val tagValue = "@${item?.login}"

                insertText("", wordIndexFirst + wordIndexLast + 1, caretPos)

                insertText("", wordIndexFirst, wordIndexFirst + tagValue.length)

                // A synthetic Backspace press built with no modifier keys.
                val backspaceEvent = KeyEvent(
                    KeyEvent.KEY_PRESSED,
                    "",
                    "",
                    KeyCode.BACK_SPACE,
                    false,
                    false,
                    false,
                    false
                )

                messageField.fireEvent(backspaceEvent)
                messageField.isDisablePaneActions = false
                messageField.hideControlsPane()
                messageField.onTagged = false
            }
        }

        tagListPane.setOnTagBackspace {
            // Forward a backspace key press to the message field
            val backspaceEvent = KeyEvent(
                KeyEvent.KEY_PRESSED,
                "",
                "",
                KeyCode.BACK_SPACE,
                false,
                false,
                false,
                false
            )

            messageField.fireEvent(backspaceEvent)
        }

        // While the quote/edit pane is open the prompt shows that pane's text.
        quoteAndEditPanel.setOnShowPane { text ->
            promtTextForMessageField.text = text
        }

        // On a close reported as true the prompt goes back to the fragment's prompt text.
        quoteAndEditPanel.setOnCloseEvent { value ->
            if (value) {
                promtTextForMessageField.text = fragment.promptTextForMessageField.get()
            }
        }

        // Each clip follows its container's size so the rounded corners stay at the edges;
        // onDestroy undoes these bindings.
        clipRoundedCornersDescription.widthProperty().bind(ticketTabContainer.widthProperty())
        clipRoundedCornersDescription.heightProperty().bind(ticketTabContainer.heightProperty())

        clipRoundedCornersHistory.widthProperty().bind(historyMainContainer.widthProperty())
        clipRoundedCornersHistory.heightProperty().bind(historyMainContainer.heightProperty())

        clipRoundedCornersHistoryList.widthProperty().bind(historyFeedContainer.widthProperty())
        clipRoundedCornersHistoryList.heightProperty().bind(historyFeedContainer.heightProperty())

        clipRoundedCornersHistoryFeed.widthProperty().bind(historyFeed.widthProperty)
        clipRoundedCornersHistoryFeed.heightProperty().bind(historyFeed.heightProperty)
    }

    /**
     * All four slots are cleared before refilling, so no node sits in two BorderPane slots at
     * once. Center and sides are always restored, which also brings back the input if
     * initMessageField removed it.
     */
    private fun setTopPanel(panel: Node?) {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null

        bottomPanel.top = panel
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel
    }

    /**
     * Places the tag list above the input and shows it, optionally filtered by tag.
     */
    fun showTagListPane(tag: String? = null) {
        tagListPanel.children.setAll(tagListPane)
        setTopPanel(tagListPanel)
        tagListPane.show(tag)
    }

    /**
     * Forgets the tag start, hides the list, removes the top panel and returns focus to the
     * message field.
     */
    fun hideTagListPane() {
        activeTagStartIndex = null
        tagListPane.hide()
        setTopPanel(null)
        messageField.requestFocus()
    }

    /**
     * Passes the list and optional filter straight to tagListPane.
     */
    fun setTagsList(list: List<TagListItem>, filterQuery: String? = null) {
        tagListPane.setTagsList(list, filterQuery)
    }

    fun filterTagList(query: String) {
        tagListPane.filter(query)
    }

    /**
     * Remembers where the tag started and lets the fragment open suggestions for the given tag
     * text.
     */
    private fun showTagSuggestions(tagStartIndex: Int?, tag: String? = null) {
        activeTagStartIndex = tagStartIndex
        fragment.onUserTagStart(tag)
    }

    /**
     * Forgets the tag start and tells the fragment the tagging was cancelled.
     */
    internal fun hideTagSuggestions() {
        activeTagStartIndex = null
        fragment.onUserTagCancel()
    }

    /**
     * Counts each current tag's occurrences in the text. A tag whose count reaches 0 is removed
     * from the fragment; a count that falls but stays above zero, say from 2 to 1, only reopens
     * the suggestions.
     */
    private fun checkRemovedTags(currentText: String) {
        val currentTags = fragment.getCurrentTagsList()
        // With no tags left, the stored counts are reset so later comparisons start from zero.
        if (currentTags.isEmpty()) {
            previousTagCounts = emptyMap()
            return
        }

        val currentTagCounts = mutableMapOf<String, Int>()
        val tagsToRemove = mutableListOf<String>()
        var needOpenPopupAfterRemove = false

        currentTags.forEach { tag ->
            val tagName = tag.tag
            val count = TagUtils.findTagRanges(currentText, tagName).size
            currentTagCounts[tagName] = count

            if (count == 0) {
                tagsToRemove.add(tagName)
                needOpenPopupAfterRemove = true
                return@forEach
            }

            // Tags not counted before get 0, so a tag seen for the first time never triggers the
            // popup.
            val previousCount = if (previousTagCounts.isNotEmpty()) previousTagCounts[tagName] ?: 0 else 0
            if (previousCount > count && count > 0) {
                needOpenPopupAfterRemove = true
            }
        }

        // Each removal is wrapped in runCatching, so one failure is logged and the remaining tags
        // are still removed.
        tagsToRemove.forEach { tagName ->
            runCatching { fragment.removeTag(tagName) }
                .onFailure { e ->
                    logService.error(
                        this::class.java.simpleName,
                        "Failed to remove tag '$tagName' from fragment: ${e.message}"
                    )
                }
        }

        // Counts are saved before the popup decision, so the next call compares against this text.
        previousTagCounts = currentTagCounts.toMap()

        // The suggestions reopen for the first removed tag, or otherwise the first current tag,
        // and only when the list is not already shown.
        if (needOpenPopupAfterRemove && !fragment.isUserTagListShown) {
            val tagToEdit = tagsToRemove.firstOrNull() ?: currentTags.firstOrNull()?.tag
            if (tagToEdit != null) showTagSuggestions(null, tagToEdit)
        }
    }

    /**
     * Keeps only the newest snapshot. The first call in a burst schedules one runLater; later
     * calls just overwrite the snapshot before it runs.
     */
    private fun requestTagStateEvaluation(textSnapshot: String, caretSnapshot: Int, hasSelection: Boolean) {
        pendingTagEvaluationText = textSnapshot
        pendingTagEvaluationCaret = caretSnapshot
        pendingTagEvaluationHasSelection = hasSelection

        // An evaluation is already queued and will read the snapshot just stored.
        if (tagStateEvaluationScheduled) return
        tagStateEvaluationScheduled = true

        javafx.application.Platform.runLater {
            // The flag is cleared before evaluating, so a change made during evaluation can queue
            // another pass.
            tagStateEvaluationScheduled = false
            evaluateTagState(
                currentText = pendingTagEvaluationText,
                caretPosition = pendingTagEvaluationCaret,
                hasSelection = pendingTagEvaluationHasSelection
            )
        }
    }

    /**
     * Does nothing while text is selected. The list is shown and filtered only for a context at a
     * valid position with a valid query and no termination; any other context, or none, closes it.
     */
    private fun evaluateTagState(currentText: String, caretPosition: Int, hasSelection: Boolean) {
        if (hasSelection) return

        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        if (context.isAtValidPosition && context.hasValidQuery && !context.isTerminated && !context.hasTrailingTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    /**
     * Assumes the caret sits just past a typed @. Example: text 'hi @' with caret 4: index 2 is a
     * space, so suggestions open with the @ at index 3 and an empty query. At caret 1 there is no
     * character before, and null is checked.
     */
    internal fun handleAtSymbolKey(currentText: String, caretPosition: Int) {
        val textBeforeAt = if (caretPosition > 1) currentText.getOrNull(caretPosition - 2) else null
        if (TagUtils.isWhitespaceOrTerminator(textBeforeAt)) {
            showTagSuggestions(caretPosition - 1)
            fragment.onUserTagQueryChanged("")
        }
    }

    /**
     * If the list is already open only the start index moves; otherwise it is opened at that
     * index.
     */
    private fun showTagsList(tagStartIndex: Int) {
        if (fragment.isUserTagListShown) activeTagStartIndex = tagStartIndex
        else showTagSuggestions(tagStartIndex)
    }

    /**
     * Runs the same context check as evaluateTagState, but first closes the suggestions if the
     * remembered @ position no longer holds an @.
     */
    internal fun handleBackspaceKey(currentText: String, caretPosition: Int) {
        if (activeTagStartIndex != null) {
            val tagStart = activeTagStartIndex!!
            // getOrNull also covers a start index now beyond the end of the shortened text.
            if (currentText.getOrNull(tagStart) != '@') {
                closeTagSuggestions()
                return
            }
        }

        // Building context at current position
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        if (context.isAtValidPosition && context.hasValidQuery && !context.isTerminated && !context.hasTrailingTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    /**
     * Typing a terminator character ends the tag unless the context has an initial dot suffix; a
     * trailing terminator already in the context ends it either way.
     */
    internal fun handleTagTyping(currentText: String, caretPosition: Int, inputChar: String) {
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        // The character just typed decides termination here, in addition to what buildInputContext
        // found in the text.
        val isTagTerminator = TagUtils.isTerminatorInput(inputChar)
        val isTerminatedByTerminator = context.hasTrailingTerminator ||
            (isTagTerminator && !context.hasInitialDotSuffix)

        if (context.hasValidQuery && context.isAtValidPosition && !isTerminatedByTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    /**
     * Tells the fragment only when its list is open; otherwise it just forgets the start index.
     */
    private fun closeTagSuggestions() {
        if (fragment.isUserTagListShown) {
            hideTagSuggestions()
        } else {
            activeTagStartIndex = null
        }
    }

    /**
     * Returns the first index where the two texts differ. Example: 'a@b' against 'ab' gives 1;
     * 'ab@' against 'ab' gives 2; equal texts give -1.
     */
    private fun findRemovedCharIndex(oldText: String, newText: String): Int {
        val minLen = minOf(oldText.length, newText.length)
        for (i in 0 until minLen) {
            if (oldText[i] != newText[i]) return i
        }

        // With no differing index, a longer old text means its extra tail was removed, starting at
        // minLen.
        return if (oldText.length > newText.length) minLen else -1
    }

    /**
     * Resets the previous highlights, then styles every occurrence of each current tag.
     */
    private fun highlightInactiveTags(text: String) {
        clearTagHighlights()

        val tags = fragment.getCurrentTagsList()
        if (tags.isEmpty() || text.isEmpty()) return

        tags.forEach { tag ->
            val ranges = TagUtils.findTagRanges(text, tag.tag)
            ranges.forEach { range ->
                val start = range.first
                val end = range.second

                safeSetStyle(start, end, InputFieldUtils.TAG_STYLE)
                // A terminator right after a tag is reset to the default style, so the tag style
                // does not extend into it.
                if (end < text.length && TagUtils.isTagTerminator(text[end])) {
                    safeSetStyle(end, end + 1, InputFieldUtils.DEFAULT_STYLE)
                }

                highlightedTagRanges.add(start to end)
            }
        }
    }

    /**
     * Resets exactly the ranges styled last time and empties the list, ready for the next pass.
     */
    private fun clearTagHighlights() {
        if (highlightedTagRanges.isEmpty()) return

        highlightedTagRanges.forEach { range ->
            safeSetStyle(range.first, range.second, InputFieldUtils.DEFAULT_STYLE)
        }
        highlightedTagRanges.clear()
    }

    /**
     * Clamps both ends to the current length, because the ranges may come from an older text.
     * Example: length 5 and range 3..9 gives 3..5; range 6..9 gives 5..5, which is skipped.
     */
    private fun safeSetStyle(start: Int, end: Int, style: TextStyle) {
        val length = messageField.length
        val safeStart = start.coerceIn(0, length)
        val safeEnd = end.coerceIn(0, length)
        if (safeStart >= safeEnd) return
        messageField.setStyle(safeStart, safeEnd, style)
    }

    /**
     * Called after drops and pastes so the newly added files come into view.
     */
    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    /**
     * The size and count limits are decided by the fragment.
     */
    private fun isAcceptSendFiles(fileSize: Long, filesCount: Int) : Boolean {
        return fragment.isAcceptSendFiles(fileSize, filesCount)
    }

    /**
     * Drag uploads need view mode, a status that is not finished and a drag the shared
     * checkAcceptSendFiles accepts.
     */
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        return fragment.checkTicketInViewMode()
                && !fragment.checkCurrentStatusIsFinished()
                && dragEvent.checkAcceptSendFiles()
    }

    /**
     * Clipboard uploads use the same status checks without the drag check.
     */
    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        return fragment.checkTicketInViewMode()
                && !fragment.checkCurrentStatusIsFinished()
    }

    /**
     * Shows a progress indicator in the field, clears old results and opens the popup before the
     * fragment runs the search.
     */
    private fun makeSearch(
        field: ContactChooseField,
        fieldType: TicketSearchFieldType,
        newValue: String
    ) {
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        // The first showPopup argument is false only for the initiator field.
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }

    /**
     * Entering search state creates a new search job and shows the default contact list for this
     * field; any other state cancels the job.
     */
    private fun changeStageProperty(
        fieldId: String,
        fieldType: TicketSearchFieldType,
        newValue: FieldState
    ) {
        changeSearchJobByFieldState(newValue)
        if (newValue == FieldState.SearchState)
            fragment.showDefaultContactList(fieldType, fieldId)
    }

    /**
     * Builds a text area for one additional field.
     */
    fun createAdditionalField(field: ITicketAdditionalField) {
        val parent = parametersTabContent.children
        val textField =
            TextAreaWithError(1000, 33.0, true).apply {
                // The additionalField_ prefix is what every other additional-field method matches
                // on.
                id = "additionalField_${field.id}"
                visibleAndManaged = true
                label = field.name
                // The hint is clipped with an ellipsis to the tab pane width minus 60px; with a
                // tab pane 460px wide it gets 400px.
                promptText = computeClippedText(FontUtils.FONT_14, field.hint, OverrunStyle.ELLIPSIS, "...", ticketTabPane.width - 60)
                valueField = field.value
                // Every value change goes to createAdditionalFieldValueChanged with the field
                // model and this text area.
                valueFieldProperty.addListener { p0, p1, p2 ->
                    createAdditionalFieldValueChanged(field, this, this@TicketsController, p0, p1, p2)
                }
                setRequired(false)
                setLabelTextParameters(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), NORMAL_LABEL_COLOR)
                setDefaultLabelColor(NORMAL_LABEL_COLOR)
            }
        // The field keeps its own height and does not grow with the tab.
        VBox.setVgrow(textField, Priority.NEVER)
        parent.add(textField)
    }

    /**
     * Gives each additional field the same select callback the built-in fields receive in
     * bindListeners.
     */
    fun updateDoOnTabAdditionalFields() {
        val parent = parametersTabContent.children
        parent.filter { it.id?.contains("additionalField") == true }
            .map { it as TextAreaWithError }
            .forEach { textField ->
                textField.setDoOnSelectField { currentTabNode = textField }
            }
    }

    /**
     * Removes only text areas whose id contains additionalField; the built-in fields stay.
     */
    fun clearAdditionalFields() {
        parametersTabContent.children.removeIf { it is TextAreaWithError && it.id?.contains("additionalField") == true }
    }

    /**
     * Only the editable flag changes; the fields stay in the layout.
     */
    private fun enableAdditionalFields(isEnabled: Boolean) {
        parametersTabContent.children
            .filterIsInstance<TextAreaWithError>()
            .filter { it.id?.contains("additionalField") == true }
            .forEach { it.isEditable = isEnabled }
    }

    /**
     * Locking fades the overlay in from opacity 0 and adds it; unlocking fades it out and removes
     * it by id once the fade ends. Calls should alternate, since JavaFX rejects adding the overlay
     * while it is already a child.
     */
    fun showLockUiPlaceholder(isLocked: Boolean) {
        if (isLocked) {
            lockUiPlaceholder.opacity = 0.0
            lockUiPlaceholder.fadeIn()
            container.children.addAll(lockUiPlaceholder)
        } else {
            lockUiPlaceholder.fadeOut {
                // Removal matches by type and id, so any StackPane with this id is removed.
                container.children.removeIf { it is StackPane && it.id == "lockUiPlaceholder" }
            }
        }
    }

    /**
     * The contains check keeps the spinner from being added twice.
     */
    fun showLoadPlaceholder() {
        if (!container.children.contains(loadPlaceholder)) {
            container.children.add(loadPlaceholder)
            ticketContainer.isVisible = false
        }
    }

    /**
     * Removes the spinner and reveals the ticket; removing a spinner that is not there does
     * nothing.
     */
    fun showTicket() {
        container.children.remove(loadPlaceholder)
        ticketContainer.isVisible = true
    }

    /**
     * One switch for every field: text areas toggle editing, and the other fields are deactivated
     * when enable is false.
     */
    fun enableAllFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        ticketLine.setDeactivate(!enable)
        ticketInitiator.setDeactivate(!enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(!enable)
        ticketStatusButton.isDisable = !enable
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        ticketKind.setDeactivate(!enable)
        ticketType.setDeactivate(!enable)
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Unlike enableAllFields, line, initiator and author are deactivated when enable is true,
     * while the executor and the remaining fields follow enable.
     */
    fun enableTicketUpdateFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        // Inverted on purpose relative to the executor two lines below.
        ticketLine.setDeactivate(enable)
        ticketInitiator.setDeactivate(enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(enable)
        // The status menu is locked only when the current status has no follow-up statuses
        ticketStatusButton.isDisable = fragment.selectedStatus?.nextStatusesIDs?.isEmpty() ?: false
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        // When enabled, kind and type stay deactivated if the fragment has no kinds or types to
        // offer.
        ticketKind.setDeactivate(
            when {
                !enable -> true
                else -> fragment.isKindsEmpty()
            }
        )
        ticketType.setDeactivate(
            when {
                !enable -> true
                else -> fragment.isTypesEmpty()
            }
        )
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Locks every field except the status menu, which stays usable unless the check below disables
     * it.
     */
    fun enableStatusFieldOnly() {
        summaryTicketTextField.isEditable = false
        descriptionTicketTextField.isEditable = false
        solutionTicketTextField.isEditable = false
        ticketLine.setDeactivate(true)
        ticketInitiator.setDeactivate(true)
        ticketExecutor.setDeactivate(true)
        ticketAuthor.setDeactivate(true)
        // Nothing to choose when the only menu item is the currently selected status
        ticketStatusButton.isDisable = ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
        ticketChannel.setDeactivate(true)
        ticketPriority.setDeactivate(true)
        ticketKind.setDeactivate(true)
        ticketType.setDeactivate(true)
        ticketDeadline.setDeactivate(true)
        setDurationEnabled(false)
        enableAdditionalFields(false)
    }

    /**
     * Duration only toggles editing; it has no deactivated state like the other fields.
     */
    private fun setDurationEnabled(isEnabled: Boolean) {
        ticketDuration.isEditable = isEnabled
    }

    /**
     * An error marks the field invalid and shakes it; with withFocus it is also scrolled into
     * view. false marks it valid again.
     */
    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        if (isError) {
            ticketDuration.setNotValid()
            shake(ticketDuration)
            if (withFocus) {
                ticketDuration.ensureVisible()
            }
        } else {
            ticketDuration.setValid()
        }
    }

    /**
     * Sends the contacts to the field matching the type; needClear decides whether old entries are
     * dropped first.
     */
    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel
    ) {
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.setSearchPlaceholderLabelText(localeService.tr("contact_choose_field.search.progress_line_placeholder"))
            }
            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_executor_placeholder")
                )
            }
            TicketSearchFieldType.INITIATOR -> {
                // The second addContactsToList argument is false only for the initiator. The
                // author, unlike the other three, gets no search placeholder text.
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_initiator_placeholder")
                )
            }
            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    /**
     * Any state other than search cancels the running search job.
     */
    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        if (newFieldState != FieldState.SearchState) {
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    /**
     * Clears errors and activates initiator, executor and kind; type stays deactivated.
     */
    fun showFieldsNoneSelected() {
        ticketInitiator.removeError()
        ticketInitiator.setDeactivate(false)
        ticketExecutor.removeError()
        ticketExecutor.setDeactivate(false)
        ticketKind.removeError()
        ticketKind.setDeactivate(false)
        ticketType.removeError()
        ticketType.setDeactivate(true)
    }

    /**
     * A new line invalidates the initiator, so it is cleared; kind is opened and type stays
     * locked.
     */
    fun showFieldsLineSelected() {
        clearInitiator()
        ticketKind.setDeactivate(false)
        ticketType.setDeactivate(true)
    }

    /**
     * Puts the localized title in place and anchors the track button 35px past its measured width.
     */
    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = localeService.tr("tickets.ticket_view_placeholder", ticketNumber, ticketDate)
        // Measured in the 16px font; a title 240px wide puts the button at 275.
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        AnchorPane.setLeftAnchor(trackButton, titleWidth + 35.0)
    }

    /**
     * Ids of the chosen contacts; null when nothing is chosen.
     */
    fun getTicketLineId() = ticketLine.getModel()?.id
    fun getTicketInitiatorId() = ticketInitiator.getModel()?.id

    /**
     * Ids of the selected combobox items; null when nothing is selected.
     */
    fun getTicketKindId() = ticketKind.getSelectedItem()?.id

    fun getTicketTypeId() = ticketType.getSelectedItem()?.id

    fun getTicketPriority() = ticketPriority.getSelectedItem()?.id
    fun getTicketChannelId() = ticketChannel.getSelectedItem()?.id

    fun setTheme(theme: String) {
        summaryTicketTextField.setValueField(theme)
    }

    fun setDescription(description: String) {
        descriptionTicketTextField.setValueField(description)
    }

    fun setSolution(solution: String) {
        solutionTicketTextField.setValueField(solution)
    }

    /**
     * Rebuilds the status menu. Each item keeps its status id in userData, which
     * updateStatusButton and enableStatusFieldOnly compare with the button's userData.
     */
    fun fillStatuses(vararg statuses: TicketStatusModel) {
        ticketStatusButton.items.setAll(
            statuses.map { status ->
                MenuItem().apply {
                    userData = status.id
                    text = status.name
                    onAction = EventHandler {
                        fragment.changeStatus(status.id, status)
                    }
                }
            }
        )
    }

    /**
     * Each pair becomes a combobox item made from its first and second elements.
     */
    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(signals = channels.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
    }

    /**
     * Icons are found by matching the pair's first element to a Priority enum name; unknown names
     * get no icon.
     */
    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(
            signals = priorities.map {
                // Each step is null-safe, so a missing priority, icon name or icon all give a null
                // URL.
                val iconUrl =
                    TicketPriorityModel.Priority.values().firstOrNull { priority -> priority.name == it.first }?.iconName?.let { icon ->
                        Icons.get(icon)
                    }?.regular

                TicketComboboxField.TicketComboBoxData(it.first, it.second, iconUrl)
            }
        )
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(signals = kinds.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
    }

	fun fillTypes(vararg types: Pair<String, String>) {

		ticketType.addContactsToList(contacts = types.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
	}

	/**
	 * Colours the button and marks the selected item.
	 */
	fun setStatus(statusModel: TicketStatusModel,isNewTicketStatus:Boolean = false) {
		updateStatusButton(statusModel)

		if(!isNewTicketStatus)
			ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
	}

	/**
	 * An 'UNKNOWN' channel is shown with the placeholder text instead of its own name.
	 */
	fun setChannel(channel: Pair<String, String>) {

		ticketChannel.selectedItem = if (channel.first == "UNKNOWN")
			TicketComboboxField.TicketComboBoxData(
					channel.first,
					localeService.tr("tickets.parameters.menu_placeholder"))
		else
			TicketComboboxField.TicketComboBoxData(channel.first, channel.second)


		// Shakes only for the exact empty-id placeholder pair, and only when a line is chosen and
		// the field is active; 'UNKNOWN' pairs do not shake.
		if (channel == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketChannel.deactivate) {
			ticketChannel.shakeField()
		}
	}

	/**
	 * Icons are found as in fillPriorities.
	 */
	fun setPriority(priority: Pair<String, String>) {

		// 'UNKNOWN' becomes an empty id with the placeholder text.
		ticketPriority.selectedItem = if (priority.first != "UNKNOWN") {

			val icon = TicketPriorityModel.Priority.values().firstOrNull { it.name == priority.first }?.iconName?.let { Icons.get(it)?.regular }

			TicketComboboxField.TicketComboBoxData(priority.first, priority.second, icon)
		} else
			TicketComboboxField.TicketComboBoxData("", localeService.tr("tickets.parameters.menu_placeholder"))


		if (priority == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketPriority.deactivate) {
			ticketPriority.shakeField()
		}
	}

	/**
	 * Kind and type are set as given, with no 'UNKNOWN' mapping; the shake rule matches
	 * setChannel.
	 */
	fun setKind(kind: Pair<String, String>) {

		ticketKind.selectedItem = TicketComboboxField.TicketComboBoxData(kind.first, kind.second)


		if (kind == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketKind.deactivate) {
			ticketKind.shakeField()
		}
	}

	fun setType(type: Pair<String, String>) {

		ticketType.selectedItem = TicketComboboxField.TicketComboBoxData(type.first, type.second)


		if (type == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketType.deactivate) {
			ticketType.shakeField()
		}
	}

	/**
	 * When the solution is not required and the user is not the initiator, any error on it is
	 * cleared.
	 */
	fun setSolutionRequired(isSolutionRequired: Boolean) {

		solutionTicketTextField.isRequired = isSolutionRequired

		if (
				!solutionTicketTextField.isRequired &&
				!fragment.isCurrentUserInitiator
		) {

			solutionTicketTextField.setValid()
		}
	}

	/**
	 * The default new-status placeholder also disables the button; other placeholders leave
	 * isDisable unchanged.
	 */
	fun setStatusButtonPlaceholder(placeholder: String = localeService.tr("tickets.status_new_placeholder")) {

		ticketStatusButton.text = placeholder

		if (placeholder == localeService.tr("tickets.status_new_placeholder"))
			ticketStatusButton.isDisable = true
	}

	/**
	 * Each highlight method marks its field and, with withFocus, scrolls it into view.
	 */
	fun highlightKind(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketKind.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketKind)
		}
	}

	fun highlightType(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketType.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketType)
		}
	}

	fun highlightChannel(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketChannel.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketChannel)
		}
	}

	fun highlightLine(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketLine.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketLine)
		}
	}

	fun highlightAuthor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketAuthor.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketAuthor)
		}
	}

	fun highlightInitiator(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketInitiator.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketInitiator)
		}
	}

	fun highlightExecutor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketExecutor.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketExecutor)
		}
	}

	/**
	 * Finds the first child whose id contains the given id. A field already in error is left
	 * alone, so repeated validation does not shake it again.
	 */
	fun highlightAdditionalField(id: String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {

		val field =  parametersTabContent.children.firstOrNull { it.id?.contains(id) == true }

		// Non-text-area matches and missing ids do nothing.
		if (field is TextAreaWithError && !field.isFieldInErrorState) {
			field.setNotValid(isNeedShowErrorBlock)
			field.shakeField()

			if (withFocus) {
				ensureVisible(field)
			}
		}
	}

	/**
	 * Text areas shake first and are then marked invalid, optionally showing the error block.
	 */
	fun highlightSolution(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		solutionTicketTextField.shakeField()
		solutionTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(solutionTicketTextField)
		}
	}

	fun highlightSummary(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		summaryTicketTextField.shakeField()
		summaryTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(summaryTicketTextField)
		}
	}

	fun highlightDescription(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {


		descriptionTicketTextField.shakeField()
		descriptionTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(descriptionTicketTextField)
		}
	}

	/**
	 * The deadline is always marked invalid and shaken; only scrolling depends on withFocus.
	 */
	fun highlightDeadline(withFocus: Boolean = false) {

		ticketDeadline.setNotValid()
		shake(ticketDeadline)

		if (withFocus) {

			ensureVisible(ticketDeadline)
		}
	}

	/**
	 * The check is delegated to the field's own date rules.
	 */
	fun isDeadlineValidDate(deadline: String) = ticketDeadline.isDeadlineValidDate(deadline)

	fun isExecutorModelEmpty(): Boolean = ticketExecutor.model == null

	/**
	 * Setting the model to null fires the initiator's model listeners; the one in bindListeners
	 * returns early on null.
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
	 * Each combobox clear empties its list, removes the error and marks the field valid.
	 */
	fun clearTicketKinds() {

		ticketKind.clearContactsList()
		ticketKind.removeError()
		ticketKind.setValid()
	}

	/**
	 * With userData null, getSelectedStatusId's cast fails until a status is selected again.
	 */
	fun clearTicketStatuses() {

		ticketStatusButton.items.clear()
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

	/**
	 * Only toggles deactivation; the list is kept.
	 */
	fun changeTypesDisabled(isDisabled: Boolean) {

		ticketType.deactivate = isDisabled
	}

	fun setDeadline(deadline: String) {

		ticketDeadline.deadline = deadline
	}

	fun isDeadlineForcedText() = ticketDeadline.isDeadlineForcedText

	/**
	 * Seconds are narrowed to Int for the field.
	 */
	fun setDuration(durationInSeconds: Long) {

		ticketDuration.duration = durationInSeconds.toInt()
	}

	/**
	 * Also empties the type list before changing deactivation.
	 */
	fun setDisableTypeMenuButton(isDisabled: Boolean) {

		ticketType.clearContactsList()
		ticketType.deactivate = isDisabled
	}

	/**
	 * Sets line, initiator and executor to a filled state; they stay active unless isDisable is
	 * true.
	 */
	fun setSupportLine(line: BasePersonModel, isDisable: Boolean = false) {

		ticketLine.model = line
		ticketLine.changeState(FieldState.FilledState)
		ticketLine.deactivate = isDisable
	}

	fun setInitiator(initiator: BasePersonModel, isDisable: Boolean = false) {

		ticketInitiator.model = initiator
		ticketInitiator.changeState(FieldState.FilledState)
		ticketInitiator.deactivate = isDisable
	}

	/**
	 * The author is always deactivated once set.
	 */
	fun setAuthor(author: BasePersonModel) {

		ticketAuthor.model = author
		ticketAuthor.changeState(FieldState.FilledState)
		ticketAuthor.deactivate = true
	}

	fun setExecutor(executor: BasePersonModel, isDisable: Boolean = false) {

		ticketExecutor.model = executor
		ticketExecutor.changeState(FieldState.FilledState)
		ticketExecutor.deactivate = isDisable
	}

	/**
	 * The initiator field calls this suspend lambda when it needs more contacts.
	 */
	fun setInitiatorLoadMoreItems(loadMoreItems: suspend () -> Unit?) {

		ticketInitiator.onNeedMoreItems = loadMoreItems
	}

	/**
	 * Raw text values as held by the fields.
	 */
	fun getCurrentSummaryText() = summaryTicketTextField.valueField

	fun getCurrentDescriptionText() = descriptionTicketTextField.valueField

    val currentSolutionText: String get() = solutionTicketTextField.getValueField()

    val deadlineValueText: String get() = ticketDeadline.getValueField()

    /**
     * Parsed from the duration field's current text.
     */
    val durationHoursAndMinutes: Pair<Int, Int> get() = ticketDuration.getHoursAndMinutes(ticketDuration.getValueField())

    /**
     * True only for full tracking; message-only tracking counts as false here.
     */
    val currentShadowingState: Boolean
        get() = trackButton.getState() == TrackButton.TrackButtonState.ON

    /**
     * Maps each track button state to the matching subscription type.
     */
    val currentSubscriptionType: TicketSubscriptionType
        get() = when (trackButton.getState()) {
            TrackButton.TrackButtonState.ON -> TicketSubscriptionType.FULL
            TrackButton.TrackButtonState.TRACK_MESSAGES -> TicketSubscriptionType.MESSAGES
            TrackButton.TrackButtonState.OFF -> TicketSubscriptionType.NONE
        }

    /**
     * The empty checks use the raw values, so a summary of spaces is not empty here.
     */
    fun isSummaryEmpty(): Boolean = summaryTicketTextField.getValueField().isEmpty()

    fun isDescriptionEmpty(): Boolean = descriptionTicketTextField.getValueField().isEmpty()

    fun isSolutionEmpty(): Boolean = solutionTicketTextField.getValueField().isEmpty()

    /**
     * The deadline field decides emptiness itself, since its mask may hold placeholder characters.
     */
    fun isDeadlineEmpty(): Boolean = ticketDeadline.isEmpty()

    fun isDurationEmpty(): Boolean = ticketDuration.getValueField().isEmpty()

    fun isDeadlineValid(): Boolean = ticketDeadline.fieldSkinBase.checkValue()

    fun setDeadlineValid() = ticketDeadline.setValid()

    /**
     * The description tab wins when both tabs have errors; with no errors the current tab stays.
     */
    fun showTabWithErrors() {
        if (isDescriptionTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        else if (isParametersTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
    }

    /**
     * Only BaseFieldWithError children are checked for errors.
     */
    private fun isParametersTabNodeInErrorState() = parametersTabContent.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    private fun isDescriptionTabNodeInErrorState() = ticketMainPane.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    /**
     * Writes back the value saved before maximizing.
     */
    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.setVvalue(savedMaximizedVvalue)
    }

    /**
     * Stores the scroll position and content height before the window is maximized.
     */
    fun saveVvalueBeforeMaximized() {
        this@TicketsController.savedMaximizedVvalue = scrollTicketMainPane.vvalue
        this@TicketsController.savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }

    /**
     * Uses scene coordinates, so scaling applied above the content is included.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double =
        scrollTicketMainPane.content.localToScene(scrollTicketMainPane.content.boundsInLocal).height

    /**
     * Refreshes all texts and the message field menu, then rewrites the duration so it is
     * formatted for the new locale.
     */
    override fun onLocaleChange() {
        setupLabels()
        createFieldMenu()

        //пересчитать длительность под локаль
        val duration = ticketDuration.getHoursAndMinutes()
        // Hours and minutes back to seconds: 1h 30m gives (60 + 30) * 60 = 5400.
        val durationInSeconds: Int = ((duration.first * 60 + duration.second) * 60L).toInt()
        ticketDuration.setDuration(durationInSeconds)
    }

    /**
     * Fills the shared tooltip for the event's field, then installs or removes it. Combobox types
     * with no selected text, and types not listed, return early, so neither step runs.
     */
    private fun onFieldTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> {
                val item = ticketPriority.selectedItem
                // Nothing is shown for a combobox field without selected text.
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketPriority.selectedItem?.text,
                        headerText = localeService.tr("ticket_tooltip.priority_description")
                    )
                else return
            }

            TicketsTooltipEvent.Type.TYPE -> {
                val item = ticketType.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketType.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.type")
                    )
                else return
            }

            // Contact and status types always fill the text; showPlainTooltip still skips null and
            // placeholder values.
            TicketsTooltipEvent.Type.STATUS ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketStatusButton.text,
                    headerText = localeService.tr("ticket_field.status")
                )

            TicketsTooltipEvent.Type.INITIATOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.firstLineText,
                    headerText = localeService.tr("ticket_field.initiator")
                )

            // The post, department and counterpart variants all show the contact's second line
            // under a different header.
            TicketsTooltipEvent.Type.INITIATOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.EXECUTOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.firstLineText,
                    headerText = localeService.tr("ticket_field.executor")
                )

            TicketsTooltipEvent.Type.EXECUTOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.AUTHOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.firstLineText,
                    headerText = localeService.tr("ticket_field.author")
                )

            TicketsTooltipEvent.Type.AUTHOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.AUTHOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.AUTHOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.LINE ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketLine.firstLineText,
                    headerText = localeService.tr("ticket_field.line")
                )

            TicketsTooltipEvent.Type.LINE_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketLine.secondLineText,
                    headerText = localeService.tr("ticket_field.line")
                )

            TicketsTooltipEvent.Type.KIND -> {
                val item = ticketKind.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketKind.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.service")
                    )
                else return
            }

            TicketsTooltipEvent.Type.CHANNEL -> {
                val item = ticketChannel.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketChannel.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.channel")
                    )
                else return
            }

            TicketsTooltipEvent.Type.DEADLINE ->
                showPlainTooltip(
                    valueText = ticketDeadline.getDeadlineTextForTooltip(),
                    headerText = localeService.tr("tickets.deadline_label")
                )

            TicketsTooltipEvent.Type.DURATION ->
                showPlainTooltip(
                    valueText = ticketDuration.getDigitalDurationForTooltip(),
                    headerText = localeService.tr("tickets.duration_label")
                )

            // Track tooltips have no header; the text depends on the current state.
            TicketsTooltipEvent.Type.TRACK -> {
                when (trackButton.getState()) {
                    TrackButton.TrackButtonState.ON ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.track"),
                            headerText = null
                        )
                    TrackButton.TrackButtonState.TRACK_MESSAGES ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.track_messages"),
                            headerText = null
                        )
                    else ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.untrack"),
                            headerText = null
                        )
                }
            }

            else -> return
        }
        // The install or removal happens only after the text has been updated.
        this@TicketsController.showTooltip(state = event.state, target = event.target as Node)
    }

    /**
     * SHOW installs the shared tooltip on the target and HIDE removes it.
     */
    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Skips null values and the no-options and placeholder texts, leaving the previous tooltip
     * text in place.
     */
    private fun showPlainTooltip(valueText: String?, headerText: String?) {
        if (valueText != null &&
            valueText != localeService.tr("tickets.parameters.no_selection_options") &&
            valueText != localeService.tr("tickets.parameters.menu_placeholder")
        ) {
            // A header gets a trailing colon and is measured together with the value.
            tooltipDescription.text = if (headerText == null) "" else "$headerText:"
            tooltipValue.text = valueText

            // Without a header only the value text is measured.
            if (headerText == null)
                tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipValue)))
            else
                tooltip.updateTooltipText(
                    computeTextListWidthByScreenWidth(
                        mainTicketContainer,
                        listOf(tooltipDescription, tooltipValue)
                    )
                )
        }
    }

    /**
     * Removes the colour class of every status type, so exactly one is left after
     * updateStatusButton adds its own.
     */
    private fun clearTicketStatusButtonColor() {
        TicketStatusModel.Type.values().forEach {
            ticketStatusButton.styleClass.remove(it.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    /**
     * Sets the colour for the status type and updates the arrow.
     */
    private fun updateStatusButton(statusModel: TicketStatusModel) {
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()
        // Items are removed and added back so the menu picks up the changed style classes.
        val items = ticketStatusButton.items.toMutableList()
        ticketStatusButton.items.clear()
        items.forEach { menuItem ->
            menuItem.styleClass.removeAll("selected", "medium")
        }
        // If no item matches the id, the button's text and userData keep their previous values.
        val fittingItem = items.find { menuItem ->
            menuItem.userData==(statusModel.id)
        }
        if (fittingItem!=null) {
            ticketStatusButton.text = fittingItem.text
            ticketStatusButton.userData = fittingItem.userData
            fittingItem.styleClass.addAll("selected", "medium")
        }
        ticketStatusButton.items.addAll(items)
    }

    /**
     * Arrow classes are removed only when with-arrow itself is present, and plain with-arrow is
     * added back when the menu is usable.
     */
    private fun statusButtonCheckNeedArrow() {
        if (fragment.checkCurrentStatusIsFinished() || ticketStatusButton.isDisable) {
            if (ticketStatusButton.styleClass.contains("with-arrow"))
                ticketStatusButton.styleClass.removeIf { className ->
                    className == "with-arrow" ||
                            className == "success-with-arrow" ||
                            className == "warning-with-arrow" ||
                            className == "inserted-with-arrow" ||
                            className == "expected-with-arrow" ||
                            className == "rejected-with-arrow"
                }
        } else {
            if (!ticketStatusButton.styleClass.contains("with-arrow"))
                ticketStatusButton.styleClass.add("with-arrow")
        }
    }

    /**
     * Only the summary and description are reset; the solution keeps its error.
     */
    fun setValidTextAreaFields() {
        if (summaryTicketTextField.isFieldInErrorState())
            summaryTicketTextField.setValid()

        if (descriptionTicketTextField.isFieldInErrorState())
            descriptionTicketTextField.setValid()
    }

    /**
     * The split pane has one divider, so index 0 is always that one.
     */
    fun setDividerPosition(position: Double) = mainTicketSplitPane.dividers[0].setPosition(position)

    /**
     * Enables the upload button; the click handler checks the same flag.
     */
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

    /**
     * Deletion is skipped for finished tickets and when nothing is selected.
     */
    private fun onDeleteFileClick() {
        val fileToDelete = ticketFileListView.selectionModel.selectedItem
        if (fileToDelete != null) {
            if (!fragment.checkCurrentStatusIsFinished()) {
                fragment.onDeleteFileClick(fileToDelete)
            }
        }
    }

    private fun copySelectedFileToBuffer() {
        val fileToDownload = ticketFileListView.selectionModel.selectedItem
        if (fileToDownload != null) {
            fragment.copySelectedFileToBuffer(fileToDownload)
        }
    }

    /**
     * Files without an id cannot be downloaded and are skipped.
     */
    private fun onDownloadFileClick() {
        val fileToDownload = ticketFileListView.selectionModel.selectedItem
        if (fileToDownload != null) {
            val fileId = fileToDownload.fileId
            if (fileId != null) {
                fragment.onDownloadFileClick(fileId)
            }
        }
    }

    internal fun onDownloadAllFilesClick() {
        fragment.onDownloadAllFilesClick()
    }

    /**
     * The file actions below work on the list's selected item and do nothing when none is
     * selected.
     */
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

    /**
     * Scroll position of the parameters tab, saved and restored by the fragment.
     */
    fun getParametersScrollVValue(): Double = parametersTabScrollPane.vvalue

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) =
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)

    /**
     * Both share the same reduced minimum: a diff of 100 gives 320.
     */
    fun setTicketMainContentMinHeightDiff(diff: Double) {
        mainTicketContainer.minHeight = 420.0 - diff
        mainTicketSplitPane.minHeight = 420.0 - diff
    }

    /**
     * Shows the shared file context menu at the given screen position over the file list.
     */
    fun showFileContextMenu(screenX: Double, screenY: Double) {
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    /**
     * True once fillStatuses has added any items.
     */
    fun isStatusButtonFilled(): Boolean = ticketStatusButton.items.isNotEmpty()

    /**
     * The cast fails while userData is null, such as after clearTicketStatuses.
     */
    fun getSelectedStatusId(): String = ticketStatusButton.userData as String

    /*
    * Останавливаем анимацию
    * */
    private fun stopAllAnimationTimeline() {
        // Stops the file list's running animations, called from onDestroy.
        ticketFileListView.stopAllAnimationTimeline()
    }

    /**
     * With no text area focused nothing moves.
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

    /**
     * Each side gets half of the width left after 64px. Example: a minimum of 862 gives (862 - 64)
     * / 2 = 399.
     */
    fun setSplitPanePartWidth(ticketWindowMinWidth: Double) {
        ticketTabContainer.minWidth = (ticketWindowMinWidth - 64.0) / 2
        historyMainContainer.minWidth = (ticketWindowMinWidth - 64.0) / 2
    }

    /**
     * Focuses the deadline's date part and scrolls it into view.
     */
    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ensureVisible(ticketDeadline)
    }

    /**
     * The contains check makes repeated calls harmless.
     */
    fun addTrackButtonToScene() {
        if (!topTicketContent.children.contains(trackButton)) {
            topTicketContent.children.add(trackButton)
        }
    }

    /**
     * Not subscribed gives OFF; subscribed with the MESSAGES API value gives TRACK_MESSAGES; any
     * other type, null included, gives ON.
     */
    fun setShadowingState(
        isSubscribed: Boolean,
        subscriptionType: String?,
    ) {
        trackButton.setState(
            when {
                !isSubscribed -> TrackButton.TrackButtonState.OFF
                subscriptionType == TicketSubscriptionType.MESSAGES.toApi() -> TrackButton.TrackButtonState.TRACK_MESSAGES
                else -> TrackButton.TrackButtonState.ON
            }
        )
    }

    /**
     * Enabled and disabled are the only two states set here.
     */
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
        // The picked emoji text is inserted at the message field's caret.
        fragment.showSmilesPane(screenX, screenY, ownerNode) { text: String ->
            messageField.insertTextInCaretPosition(text)
        }
    }

    /**
     * Text as shown in the field.
     */
    fun getMessageFieldText(): String = messageField.text

    /**
     * Очистить введенный текст в поле
     * */
    fun clearMessageText() {
        // Also clears the tags and closes the quote/edit pane when it is open.
        messageField.clear()
        fragment.clearTags()
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    /**
     * Восстановить текст черновика в поле ввода сообщения
     * */
    fun restoreText(text: String) {
        // Puts the draft in place, then moves the caret to its end and scrolls to it.
        messageField.setRawText(text)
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
        // Draft quotes are restored without a file attachment.
        quoteAndEditPanel.showQuote(messageId, quote, author, date, authorId = authorId, withFile = false)
    }

    /**
     * Clears old spelling marks before checking again.
     */
    fun checkSpelling() {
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

        // Blank text after trimming and removing invalid characters sends nothing.
        if (newText.isNotBlank()) {
            when (quoteAndEditPanel.statePane) {
                QuoteAndEditPaneState.EDIT -> {
                    // The edited model is manualEditModel or else the feed's active item; the
                    // saved quote prefix goes in front of the new text.
                    fragment.sendEditMessage(
                        manualEditModel ?: historyFeed.shadowActiveItem as TicketHistoryItemModel,
                        "${quoteAndEditPanel.quoteForEditingMessage}$newText"
                    )
                }

                // Plain messages are sent as typed.
                QuoteAndEditPaneState.EMPTY ->
                    fragment.sendMessage(
                        newText
                    )

                // Quote states send the quote content, sized by the new text length, then a
                // newline, then the text.
                QuoteAndEditPaneState.QUOTE_MESSAGE,
                QuoteAndEditPaneState.QUOTE_TEXT ->
                    fragment.sendMessage(
                        "${quoteAndEditPanel.getContent(newText.length)}\n$newText"
                    )

                else -> {}
            }

            // After an edit is sent, the text from before editing is put back in the field.
            if (isEditPaneOpen() && isEditMode) {
                restorePreviousText()
            }
        }
    }

    /**
     * Empty text becomes null, so no empty draft is stored.
     */
    fun getTextForDraft(): String? =
        with(messageField.rawText) {
            this.ifEmpty { null }
        }

    fun getQuoteAuthorForDraft(): String? = quoteAndEditPanel.authorQuote

    fun getQuoteDateForDraft(): String? = quoteAndEditPanel.quoteDate

    fun getAuthorIdForDraft(): String? = quoteAndEditPanel.authorId

    /**
     * Quote drafts exist only in quote states with content; edit and empty states give null.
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

    /**
     * Scrolls to the arrow-selected message and opens it as a quote, then clears the field.
     */
    fun quoteMessage(message: BaseMessageModel) {
        with(historyFeed) {
            scrollTo(downKeyCount)
        }
        with(quoteAndEditPanel) {
            showQuote(
                message.id,
                if (message.state == MessageState.DELETED) {
                    localeService.tr("messages.message_deleted")
                } else {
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
        // The field is emptied so a new reply starts under the quote.
        messageField.clear()
    }

    /**
     * Ignores keys pressed with Ctrl, Shift or Alt, and does nothing when the history is empty or
     * a message is being forwarded.
     */
    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()
        if (!key.isControlDown && !key.isShiftDown && !key.isAltDown) {
            if (historyFeed.messages.isNotEmpty() &&
                quoteAndEditPanel.statePane != QuoteAndEditPaneState.FORWARD_MESSAGE
            ) {
                // Caret counts as at the end when its line in paragraph 0 is the paragraph's last
                // wrapped line.
                val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
                val currentLinesCount = messageField.getParagraphLinesCount(0)
                isCaretAtLastSymbol = (currentCaretLine == currentLinesCount - 1)
                when (key.code) {
                    // DOWN steps the selection forward only with an empty field, not opened from
                    // the chat, and with a quote open or an empty pane with the caret on its last
                    // line.
                    KeyCode.DOWN ->
                        if ((!quoteAndEditPanel.calledFromChat) &&
                            (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE ||
                                    quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                                    || (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol))
                        ) {
                            if (messageField.text.isEmpty()) chooseChatItemOnKeyPress(1)
                        }

                    // With nothing selected and an empty field or an open quote, UP starts editing
                    // through the fragment; once a message is selected, UP on an empty field steps
                    // back one.
                    KeyCode.UP -> {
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

    /**
     * Scrolls the feed to its start, then opens the message for editing.
     */
    fun editMessage(message: TicketHistoryItemModel) {
        historyFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    /**
     * Saves the draft, keeps the current text as previousText unless already editing, and notes
     * whether the field was empty.
     */
    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        fragment.saveMessageDraft()
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // Splitting on this separator line finds quotes in a message.
        val splitRegex = arrayOf("====================\n")
        val splitQuote = message.text.split(*splitRegex).toMutableList()
        // More than two parts counts as quoted: the text before the last part becomes
        // quoteForEditingMessage and only the last part goes into the field. Example: Q,
        // separator, A, separator, B puts B in the field.
        val textForEditing = if (splitQuote.size > 2) {
            quoteAndEditPanel.quoteForEditingMessage =
                message.text.take(message.text.length - splitQuote.last().length)
            splitQuote.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            message.text
        }
        // '##' in the shown text becomes a double quote.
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
     * Clamps the index at the last message. Example: 3 messages, index 2 plus 1 gives 3, clamped
     * to 2; index 0 minus 1 gives -1 and clears the quote state.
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

    /**
     * Without force, the reset happens only when isEditOtQuoteState is true; it clears selection,
     * edit model, text and pane.
     */
    fun clearVariables(force: Boolean = false) {
        if (force || (quoteAndEditPanel.isEditOtQuoteState())) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    /**
     * Delegated to the feed's own scrolling.
     */
    fun scrollToBottom() {
        historyFeed.scrollToBottomPosition()
    }

    fun feedIsBottom(): Boolean = historyFeed.isPositionInTop()

    fun showAtFirst() = historyFeed.scrollTo(0)

    /**
     * Hides the feed, message field and file context menus.
     */
    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()

    }

    /**
     * Undoes what init and bindListeners attached: bindings, the width listener and the
     * insert-files handler. It then stops animations and destroys child controls before the base
     * class.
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

    /**
     * Small delegates that pass file requests to the fragment with the given id.
     */
    private fun onFileDownloadRequested(fragment: TicketsFragment, fileId: String, filePath: String) {
        fragment.changeFileDownloadState(fileId, filePath)
    }

    private fun onFileStatusCheckRequested(fragment: TicketsFragment, fileId: String) {
        fragment.checkNeedChangeFileStatus(fileId)
    }

    private fun onFileContextMenuRequested(fragment: TicketsFragment, fileId: String, screenX: Double, screenY: Double) {
        fragment.checkAndCreateFileContextMenu(fileId, screenX, screenY)
    }

    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus {
        return fragment.getStatusFileById(fileId)
    }

    /**
     * Focus moves to the root first, taking it off any field. Finished tickets are closed without
     * saving.
     */
    private fun onSaveAndCloseClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        controller.container.requestFocus()
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    /**
     * Finished tickets are not saved.
     */
    private fun onSaveClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        controller.container.requestFocus()
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    /**
     * The fragment checks for unsaved changes before leaving.
     */
    private fun onCancelClicked(fragment: TicketsFragment, event: ActionEvent) {
        fragment.checkChangesAndShowExitDialogs()
    }

    /**
     * Needs both an initiator and a line. When the current user is the initiator the line chat
     * opens; otherwise the chat with the initiator on that line.
     */
    private fun onGoToChatClicked(fragment: TicketsFragment, controller: TicketsController, event: ActionEvent) {
        val initiatorId = controller.getTicketInitiatorId()
        val lineId = controller.getTicketLineId()
        if (initiatorId != null && lineId != null) {
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    /**
     * For each empty additional field, the hint is found by the id part after additionalField_ and
     * clipped to the new width minus 60.
     */
    private fun onAdditionalFieldPromptWidthChanged(fragment: TicketsFragment, controller: TicketsController, value: ObservableValue<*>, oldValue: Number?, newValue: Number) {
        for (field in controller.parametersTabContent.children.filter { it.id != null && it.id.contains("additionalField") && (it as? TextAreaWithError)?.textArea?.text?.isEmpty() == true }) {
            val data = fragment.additionFieldHints.find { it.first == field.id.substringAfter("additionalField_") }
            data?.let {
                (field as? TextAreaWithError)?.setPromptText(computeClippedText(FontUtils.FONT_14, it.second, OverrunStyle.ELLIPSIS, "...", newValue.toDouble() - 60))
            }
        }
    }

    /**
     * Handles pasted files in the same way as the Ctrl/Cmd+V filter in bindListeners.
     */
    private fun onInsertFilesEvent(fragment: TicketsFragment, controller: TicketsController, event: InsertFilesEvent) {
        // The clipboard has no file list when it holds only an image
        val files = Clipboard.getSystemClipboard().files ?: emptyList()

        var newFilesSize = 0L
        for (i in files) {
            newFilesSize += i.length()
        }
        // The count is read from the clipboard again and is 0 with no file list.
        val newFilesCount = Clipboard.getSystemClipboard().files?.size ?: 0

        // Uploads need view mode, a status that is not finished, clipboard content and the
        // fragment's size and count limits.
        if (controller.isFilesCanBeUploadFromClipboard() && isFileExistInClipboard() && controller.isAcceptSendFiles(newFilesSize, newFilesCount)) {

            controller.showFilesTab()
            controller.ticketFileListView.requestFocus()

            // Files are used directly; otherwise the image is saved to the fragment's save
            // directory, and a failure returns without sending.
            val cliptObj: List<File> = if (Clipboard.getSystemClipboard().hasFiles()) Clipboard.getSystemClipboard().files else {
                try {
                    val tempDir = fragment.getInitialFileSaveDirectory()

                    listOf<File>(File(Clipboard.getSystemClipboard().image.saveAsFile(tempDir)))
                } catch (e: Exception) {
                    return
                }
            }

            if (cliptObj.isNotEmpty()) {
                fragment.prepareFilesToSend(cliptObj)
            }
        }
    }

    /**
     * Builds a feed cell for the message from the fragment's history list.
     */
    private fun createMessageCell(fragment: TicketsFragment, cellFactory: TicketMessageCell.Factory, it: BaseMessageModel): FlowlessCell =
        cellFactory.create(it, fragment.historyList) as FlowlessCell

    /**
     * Registers the call with the fragment's monitor under a TicketsController prefix.
     */
    private fun onFunctionCall(view: TicketsFragment, it: String) {
        view.functionCallMonitor.registerCall("TicketsController:$it")
    }

    /**
     * Switches the field from its fixed starting 18px height to computed size.
     */
    private fun onInputTextChangedResetHeight(
        inputField: RichInputField,
        text: String
    ) {
        if (inputField.prefHeight == 18.0) inputField.prefHeight = Region.USE_COMPUTED_SIZE
    }

    /**
     * Checks for removed tags, decides whether to hide suggestions, reapplies highlights and
     * queues a tag evaluation.
     */
    private fun onInputTextChanged(
        view: TicketsFragment,
        controller: TicketsController,
        inputField: RichInputField,
        value: ObservableValue<*>,
        oldText: String?,
        newText: String?
    ) {
        // A null text is treated as empty.
        val textValue = newText ?: ""
        val previousTextValue = oldText ?: ""
        // Trigger tag analysis to check if tags are being removed
        checkRemovedTags(textValue)
        
        // Hide suggestions when user deletes the @ character
        if (!textValue.contains('@') && view.isUserTagListShown()) {
            hideTagSuggestions()
        } else if (view.isUserTagListShown() && previousTextValue.length == textValue.length + 1) {
            // Check if the deleted character was @
            val removedAtIndex = findRemovedCharIndex(previousTextValue, textValue)
            if (removedAtIndex != -1 && previousTextValue.getOrNull(removedAtIndex) == '@') {
                // Check if this @ was part of a valid tag before deletion
                val charBefore = previousTextValue.getOrNull(removedAtIndex - 1)
                if (charBefore == null || charBefore.isWhitespace()) {
                    // Valid tag @ deleted, hide suggestions
                    hideTagSuggestions()
                }
            }
        }
        // Highlights are reapplied on every change, before the deferred evaluation.
        highlightInactiveTags(textValue)
        // Selection state goes with the snapshot so evaluateTagState can skip it.
        requestTagStateEvaluation(textValue, inputField.caretPosition, inputField.selectedText.isNotEmpty())
    }

    /**
     * Caret moves also queue a tag evaluation, falling back to the field's caret when the new
     * value is null.
     */
    private fun onInputCaretChanged(
        inputField: RichInputField,
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: Int?,
        newValue: Int?
    ) {
        val caretSnapshot = newValue ?: inputField.caretPosition
        requestTagStateEvaluation(
            inputField.text,
            caretSnapshot,
            inputField.selectedText.isNotEmpty()
        )
    }

    /**
     * A new kind is stored as the previous kind, clears the error and recomputes dependent fields;
     * null deactivates the field.
     */
    private fun onKindChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        if (newValue != null) {
            controller.fragment.setPreviousKindId(newValue.id)
            controller.ticketKind.removeError()
            controller.fragment.changeFieldsDependencyState(isKindChanged = true)
        } else {
            controller.ticketKind.setDeactivate(true)
        }
    }

    /**
     * A type with a non-empty id is stored as the previous type, clears the error and recomputes
     * dependent fields.
     */
    private fun onTypeChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.setPreviousTypeId(newValue.id)
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else
            controller.ticketType.setDeactivate(newValue!!.id.isNotEmpty() || newValue.text != controller.localeService.tr("tickets.parameters.menu_placeholder"))
    }

    /**
     * A priority choice is reported to the fragment and clears the error.
     */
    private fun onPriorityChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData?
    ) {
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    /**
     * Reports the channel id, clears the error and deactivates the field when the id is 'UNKNOWN'.
     */
    private fun onChannelChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldData: TicketComboboxField.TicketComboBoxData?,
        newValue: TicketComboboxField.TicketComboBoxData
    ) {
        controller.fragment.provideChannelSelection(newValue.id)
        if (newValue != null) {
            controller.ticketChannel.removeError()
            controller.ticketChannel.setDeactivate(newValue.id == "UNKNOWN")
        }
    }

    /**
     * Reports the change, then validates the deadline.
     */
    private fun onDeadlineChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideDeadlineChanged(newValue)
        // Empty input turns off the extra check and returns the field to its masked state before
        // validating.
        if (newValue.isEmpty()) {
            controller.ticketDeadline.changeNeedCheckState(false)
            controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
        }
        controller.ticketDeadline.validate()
    }

    /**
     * Splits the text into hours and minutes before reporting it.
     */
    private fun onDurationChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val hoursAndMinutes = controller.ticketDuration.getHoursAndMinutes(newValue)
        val hours = hoursAndMinutes.first.toInt()
        val minutes = hoursAndMinutes.second.toInt()
        controller.fragment.provideDurationChanged(hours, minutes)
    }

    /**
     * Summary, description and solution changes are passed to the fragment as given.
     */
    private fun onSummaryChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideSummaryChanged(newValue)
    }

    private fun onDescriptionChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideDescriptionChanged(newValue)
    }

    private fun onSolutionChanged(
        controller: TicketsController,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val view = controller.fragment
        view.provideSolutionChanged(newValue)
    }

    /**
     * Each search text change starts a search of the matching type.
     */
    private fun onLineSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.LINE
        controller.makeSearch(chooseField, type, newValue)
    }

    /**
     * State changes go through changeStageProperty with the field's id.
     */
    private fun onLineStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.LINE
        controller.changeStageProperty(id, type, newValue)
    }

    /**
     * A chosen line clears the error and recomputes dependent fields.
     */
    private fun onLineSelected(
        chooseField: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<*>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        if (newValue != null) {
            chooseField.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.EXECUTOR
        controller.makeSearch(chooseField, type, newValue)
    }

    private fun onExecutorStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.EXECUTOR
        controller.changeStageProperty(id, type, newValue)
    }

    /**
     * A chosen executor is reported; null returns the field to its empty state.
     */
    private fun onExecutorSelected(
        chooseField: ContactChooseField,
        controller: TicketsController,
        value: ObservableValue<*>,
        model: BasePersonModel?,
        newValue: BasePersonModel?
    ) {
        if (newValue != null) {
            chooseField.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else
            chooseField.changeState(FieldState.EmptyState)
    }

    private fun onInitiatorSearchTextChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: String?,
        newValue: String
    ) {
        val type = TicketSearchFieldType.INITIATOR
        controller.makeSearch(chooseField, type, newValue)
    }

    private fun onInitiatorStateChanged(
        controller: TicketsController,
        chooseField: ContactChooseField,
        value: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState
    ) {
        val id = chooseField.id
        val type = TicketSearchFieldType.INITIATOR
        controller.changeStageProperty(id, type, newValue)
    }

    /**
     * A chosen initiator is reported and decides whether go-to-chat shows; null empties the field
     * and hides the button.
     */
    private fun onInitiatorChanged(
        initiatorField: ContactChooseField,
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: BasePersonModel?,
        newValue: BasePersonModel?,
    ) {
        if (newValue != null) {
            initiatorField.removeError()
            fragment.provideInitiatorSelection(newValue)

            // Needs both ids; without them the button is hidden.
            controller.ticketInitiatorId?.let { initiatorId ->
                controller.ticketLineId?.let { lineId ->
                    if (fragment.isCurrentUserId(initiatorField.getModel()?.id!!)) {
                        // For the current user the button shows at once; otherwise it follows the
                        // fragment's connection check.
                        controller.ticketGoToChatButton.isVisible = true
                    } else {
                        fragment.checkClientIsConnected(initiatorId, lineId) {
                            controller.ticketGoToChatButton.isVisible = it
                        }
                    }
                }
            } ?: run {
                controller.ticketGoToChatButton.isVisible = false
            }

        } else {
            controller.ticketInitiator.changeState(FieldState.EmptyState)
            controller.ticketGoToChatButton.isVisible = false
        }
    }

    /**
     * Author text changes start an author search.
     */
    private fun onAuthorTextChanged(
        controller: TicketsController,
        contactField: ContactChooseField,
        observable: ObservableValue<*>,
        oldValue: String?,
        newValue: String?,
    ) {
        controller.makeSearch(contactField, TicketSearchFieldType.AUTHOR, newValue!!)
    }

    private fun onAuthorStateChanged(
        controller: TicketsController,
        contactField: ContactChooseField,
        observable: ObservableValue<*>,
        oldValue: FieldState?,
        newValue: FieldState?
    ) {
        controller.changeStageProperty(
            contactField.id, TicketSearchFieldType.AUTHOR, newValue!!
        )

    }

    /**
     * Opens the message for editing and focuses the field.
     */
    private fun onEditMessageRequested(controller: TicketsController, message: BaseMessageModel) {
        controller.prepareAndEditMessage(message as TicketHistoryItemModel)
        controller.messageField.requestFocus()
    }

    /**
     * Shows a quote for the message in the quote/edit pane, then focuses the message field.
     */
    private fun onQuoteRequested(
        controller: TicketsController,
        view: FlowlessView,
        quoteText: String?,
        messageState: MessageState,
        messageModel: BaseMessageModel?,
        replyCoords: String?,
    ) {
        // Without a quote text the whole message is quoted
        if (messageModel == null || !quoteText.isNullOrEmpty()) {
            // A quote text with a model shows that text; a missing model is logged as Null quote.
            if (messageModel != null && isNotNullOrEmpty(quoteText)) {
                with(controller.quoteAndEditPanel) {
                    showQuote(
                        messageModel.id,
                        quoteText?.replace("##", "\"") ?: "",
                        messageModel.author.name,
                        controller.dateTimeUtils.dateTimeToLocalizedString(
                            messageModel.date, "dd.MM.yyyy HH:mm"
                        ),
                        true,
                        messageModel.author.id,
                        replyCoords,
                        messageModel is FileMessageModel,
                        (messageModel as? FileMessageModel)?.preview
                    )
                }
            } else {
                controller.logService.error(
                    view.javaClass.simpleName, "Null quote"
                )
            }
        } else {
            // A whole-message quote shows the localized deleted text for deleted messages and no
            // author id.
            with(controller.quoteAndEditPanel) {
                showQuote(
                    messageModel.id,
                    when (messageState) {
                        MessageState.DELETED -> controller.localeService.tr("messages.message_deleted")
                        else -> messageModel.text.replace("##", "\"")
                    },
                    messageModel.author.name,
                    controller.dateTimeUtils.dateTimeToLocalizedString(
                        messageModel.date, "dd.MM.yyyy HH:mm"
                    ),
                    true,
                    null,
                    replyCoords,
                    messageModel is FileMessageModel,
                    (messageModel as? FileMessageModel)?.preview
                )
            }
        }

        controller.messageField.requestFocus()
    }

    /**
     * Link and e-mail clicks go to the fragment.
     */
    private fun onLinkOpened(controller: TicketsController, link: String) {
        controller.fragment.openLinkFromChat(link)
    }

    private fun onEmailOpened(controller: TicketsController, email: String) {
        controller.fragment.onEmailClickFromChat(email)
    }

    /**
     * Visibility true removes the status colour; false restores it from the selected status. The
     * arrow is rechecked either way.
     */
    private fun onStatusVisibilityChanged(
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: Boolean?,
        newValue: Boolean,
    ) {
        if (newValue) {
            controller.clearTicketStatusButtonColor()
        } else {
            fragment.selectedStatus?.let { controller.updateStatusButton(it) }
        }
        controller.statusButtonCheckNeedArrow()
    }

    /**
     * Every divider move is saved by the fragment.
     */
    private fun onDividerMoved(
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: Number?,
        newValue: Number,
    ) {
        controller.fragment.saveDividerPosition(newValue.toDouble())
    }

    private fun onMentionSelected(
        view: RichInputField, controller: TicketsController, selectedItem: TagListItem
    ) {
        val text = view.text
        val caretPosition = view.caretPosition
        val textBeforeCaret = text.substring(0, caretPosition)

        // Only text before the caret is searched, so an @ after it is ignored.
        val lastAtPosition = textBeforeCaret.lastIndexOf('@')

        val startIndex = if (lastAtPosition != -1) (lastAtPosition + 1) else caretPosition
        val fixedStartIndex = if (lastAtPosition != -1) lastAtPosition else caretPosition

        // The existing @ is kept; only the query after it is replaced.
        if (lastAtPosition != -1) {
            view.deleteText(startIndex, caretPosition)
            view.insertText(startIndex, selectedItem.title + "\u00A0")
        } else {
            view.insertText(caretPosition, "@${selectedItem.title}" + "\u00A0")
        }

        // Covers the title plus the no-break space.
        val titleLength = selectedItem.title.length + 1

        // Example: 'hi @bo' with the caret at the end and title 'bob' has its @ at 3, giving
        // coords 3:7.
        val replyCoords = "$fixedStartIndex:${fixedStartIndex + titleLength}"

        controller.fragment.addTag(
            ChatMentionTag(
                title = selectedItem.title,
                mentionType = selectedItem.mentionType,
                targetId = selectedItem.targetId,
                replyCoords = replyCoords,
            )
        )

        // Highlights are recomputed from the text with the new tag in it.
        val textAfterTag = view.text
        controller.highlightInactiveTags(textAfterTag)

        controller.hideTagSuggestions()
    }

    /**
     * Puts the quote/edit pane in the input's top slot.
     */
    private fun onQuoteTextChanged(controller: TicketsController, text: String?) {
        controller.setTopPanel(controller.quoteAndEditPanel)
    }

    /**
     * Resets arrow selection, removes the top panel and, if editing, puts back the pre-edit text.
     */
    private fun onEditModeCancelled(controller: TicketsController, closed: Boolean) {
        controller.downKeyCount = -1
        controller.isCaretAtLastSymbol = true

        controller.bottomPanel.top = null
        if (controller.isEditMode) {
            controller.restorePreviousText()
        }
        controller.isEditMode = false
    }

    /**
     * Stores the value in the field model and, when it is emptied, re-clips the hint to the tab
     * width minus 60.
     */
    private fun onAdditionalFieldTextChanged(
        additionalField: ITicketAdditionalField,
        textArea: TextAreaWithError,
        controller: TicketsController,
        observable: ObservableValue<*>,
        oldValue: String?,
        newValue: String?
    ) {
        additionalField.setValue(newValue)

        // The hint shows only in an empty field, so only then is it recomputed.
        if (newValue!!.isEmpty()) {
            textArea.promptText = computeClippedText(
                FontUtils.FONT_14,
                additionalField.getHint(),
                OverrunStyle.ELLIPSIS,
                "...",
                width = controller.ticketTabPane.width - 60.0
            )
        }
    }

    /**
     * Match helpers by id or style name.
     */
    private fun isAdditionalFieldNode(it: Node) =
        it is TextAreaWithError && it.id.contains("additionalField")

    private fun isLockUiPlaceholder(it: Node) = it.id == "lockUiPlaceholder"

    /**
     * Updates the button and reports the chosen status id.
     */
    private fun onStatusChosen(
        controller: TicketsController,
        status: TicketStatusModel,
        event: ActionEvent,
    ) {
        controller.updateStatusButton(status)
        controller.fragment.provideStatusSelection(status.id)
    }

    private fun hasArrowStyle(it: String) = it == "with-arrow"

    /**
     * Inserts an emoji, then follows and focuses the caret.
     */
    private fun onEmojiPicked(
        controller: TicketsController,
        emojiCode: String
    ) {
        // Refuses an emoji that would push the text over 4000 * 2 = 8000 characters, unless the
        // selection being replaced is at least as long. Example: 7999 characters, a 2-character
        // code and no selection is refused.
        if (controller.messageField.text.length + emojiCode.length > 4000 * 2 && controller.messageField.selectedText.length < emojiCode.length) {
            return
        }
        controller.messageField.replaceWithEmoji(emojiCode)
        controller.messageField.requestFollowCaret()
        controller.messageField.requestFocus()
    }

    /**
     * Assisted factory through which the dependency injector builds a controller for a given
     * fragment; the other constructor parameters are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: TicketsFragment): TicketsController
    }
}
