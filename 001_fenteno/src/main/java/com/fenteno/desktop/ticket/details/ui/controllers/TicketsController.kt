package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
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

/**
 * Most controls are created when the controller is constructed, and only the lateinit ones are
 * filled in later.
 */
class TicketsController(
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils,
) : BaseController<TicketsFragment>() {

    //Chat
    private val messageField = RichInputField()

    private val quoteAndEditPanel = QuoteAndEditPane()

    private val historyFeed = FlowlessView()

    //======
    private val loadPlaceholder = ProgressIndicator()

    private val savePlaceholder = ProgressIndicator()

    private val lockUiPlaceholder = StackPane()

    private val container = StackPane()

    /**
     * This and the other lateinit views must be assigned before first access, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketContainer: BorderPane

    private lateinit var topTicketContent: AnchorPane

    private lateinit var ticketMainPane: VBox

    /**
     * A vvalue of 0.0 is the top of a ScrollPane under its default vmin of 0, so until a value is
     * stored, a restore scrolls to the top.
     */
    private var savedMaximizedVvalue = 0.0
    private var savedScrollPaneHeight = 0.0

    private val mainTicketContainer = StackPane()

    //SplitPane
    private val mainTicketSplitPane = SplitPane()

    private val dragAndDropPanel = DragDropPanel()

    private val bottomTicketContent = StackPane()

    private lateinit var scrollTicketMainPane: ScrollPane

    //Tabs
    private var currentTabNode: Node? = null

    private lateinit var parametersTabScrollPane: ScrollPane

    private lateinit var parametersTabContent: VBox

    private val ticketLine = ContactChooseField()

    private val ticketInitiator = ContactChooseField()

    private val ticketAuthor = ContactChooseField()

    private val ticketExecutor = ContactChooseField()

    private val ticketPriority = TicketComboboxField()

    private val ticketKind = TicketComboboxField()

    private val ticketType = TicketComboboxField()

    private val ticketChannel = TicketComboboxField()

    private val ticketDeadline = DateHourMaskedTextFieldWithError()

    private val ticketDuration = DurationTextField()

    /**
     * Each clip gets its own Rectangle because JavaFX rejects a node that is already the clip of
     * another node, so one shape cannot round the corners of several panes.
     */
    private val clipRoundedCornersDescription = Rectangle()

    private val clipRoundedCornersHistory = Rectangle()

    private val clipRoundedCornersHistoryList = Rectangle()

    private val clipRoundedCornersHistoryFeed = Rectangle()

    private val filesTabMainPane = StackPane()

    private val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder()

    private val ticketFileListView = TicketFileListView()

    private val historyMainContainer = StackPane()

    private val historyFeedContainer = BorderPane()

    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder()

    private val bottomPanel = BorderPane()

    private val messageFieldStack = StackPane()

    private val promtTextForMessageField = Text()

    private val buttonSmiles = IconButton()

    private val leftButtonsPanel = AnchorPane()

    private val buttonSendMessage = IconButton()

    private val rightButtonsPanel = AnchorPane()

    private val addFileIcon = IconButton()

    private val downloadAllFilesIcon = IconButton()

    private val ticketTabContainer = StackPane()

    private lateinit var ticketLabel: SelectableLabel

    private val eyeButton = EyeButton()

    private val ticketStatusButtonBox = StackPane()

    /**
     * Unlike the other controls, this button is internal, so code elsewhere in the same module can
     * reach it.
     */
    internal val ticketStatusButton = MenuButton()

    private val bottomActionBox = AnchorPane()

    private val ticketSaveAndCloseButton = Button()

    private val ticketSaveButton = Button()

    private val ticketCancelButton = Button()

    private val ticketGoToChatButton = Button()

    //Fields of the ticket information tab
    private lateinit var summaryTicketTextField: TextAreaWithError

    private lateinit var descriptionTicketTextField: TextAreaWithError

    private lateinit var solutionTicketTextField: TextAreaWithError

    //Tooltip
    private val tooltipDescription = Text()
    private val tooltipValue = Text()
    private val tooltip = LocalizedTooltip()

    private val additionalFieldPromptTextListener: ChangeListener<Number> =
        ChangeListener { _, _, _ -> }

    private val ticketTabPane = TicketTabPane()

    /**
     * For message field
     */
    private var downKeyCount = 0
    /**
     * The starting values describe an empty input with nothing being edited: previousText is
     * empty, isFieldEmpty is true, isEditMode is false and manualEditModel is null.
     */
    private var isCaretAtLastSymbol = false
    private var manualEditModel: BaseMessageModel? = null
    private var previousText = ""

    private var isEditMode: Boolean = false
    private var isFieldEmpty: Boolean = true

    private val insertFilesEvent: EventHandler<InsertFilesEvent> = EventHandler { }

    companion object {
        // size of parameters and files header panes
        private const val TOP_PANE_HEIGHT = 64.0
        private const val BOTTOM_PANE_HEIGHT = 67.0

        // size of width minimum for parameters tab pane
        private const val PARAMETERS_TAB_WIDTH = 407.0

        // size of height minimum for main ticket container
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0

        /**
         * The string is used as a node id, so any lookup by id must match it exactly.
         */
        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"

        /**
         * This is a plain val, not a const, because a Color instance is not a compile-time
         * constant.
         */
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90

        private const val ADDITIONAL_FIELD_ID = "additionalField"
    }
}
