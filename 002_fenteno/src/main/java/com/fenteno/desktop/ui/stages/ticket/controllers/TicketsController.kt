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

class TicketsController : BaseController<TicketsFragment>() {
    companion object {
        private const val TOP_PANE_HEIGHT = 64.0
        private const val BOTTOM_PANE_HEIGHT = 67.0
        private const val PARAMETERS_TAB_WIDTH = 407.0
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0
        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"
        private const val ADDITIONAL_FIELD_ID = "additionalField"
        /**
         * Kotlin allows const only for primitives and String, so this color stays a plain val.
         */
        private val NORMAL_LABEL_COLOR = Colors.GREY_90
    }

    /**
     * These vals have no initializer, so Kotlin requires each to be assigned exactly once during
     * construction before it can be read.
     */
    private val loadPlaceholder: ProgressIndicator
    private val savePlaceholder: ProgressIndicator
    private val lockUiPlaceholder: StackPane
    private val container: StackPane
    /**
     * Reading a lateinit property before its first assignment throws
     * UninitializedPropertyAccessException, so this and the other lateinit views must be set
     * before any handler touches them.
     */
    private lateinit var ticketContainer: BorderPane

    private lateinit var topTicketContent: AnchorPane
    private lateinit var ticketMainPane: VBox
    /**
     * Both saved values start at 0.0 and keep that until something stores a real measurement.
     */
    private var savedMaximizedVvalue = 0.0
    private var savedScrollPaneHeight = 0.0

    private val mainTicketContainer: StackPane
    private val mainTicketSplitPane: SplitPane

    private val dragAndDropPanel: DragDropPanel
    private val bottomTicketContent: StackPane
    private lateinit var scrollTicketMainPane: ScrollPane

    /**
     * This is public and null until a tab node is assigned, so callers must handle null.
     */
    var currentTabNode: Node? = null

    private lateinit var parametersTabScrollPane: ScrollPane
    private lateinit var parametersTabContent: VBox

    private val ticketLine: ContactChooseField
    private val ticketInitiator: ContactChooseField
    private val ticketAuthor: ContactChooseField
    private val ticketExecutor: ContactChooseField
    private val ticketPriority: TicketComboboxField
    private val ticketKind: TicketComboboxField
    private val ticketType: TicketComboboxField
    private val ticketChannel: TicketComboboxField
    private val ticketDeadline: DateHourMaskedTextFieldWithError
    private val ticketDuration: DurationTextField

    /**
     * If these are used as clips, keep one Rectangle per node, because in JavaFX a clip node can
     * belong to only one Node at a time.
     */
    private val clipRoundedCornersDescription: Rectangle
    private val clipRoundedCornersHistory: Rectangle
    private val clipRoundedCornersHistoryList: Rectangle
    private val clipRoundedCornersHistoryFeed: Rectangle

    private val filesTabMainPane: StackPane
    private val ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private val ticketFileListView: TicketFileListView

    private val historyMainContainer: StackPane
    private val historyFeedContainer: BorderPane
    private val emptyTicketHistoryFeedPlaceholder: EmptyTicketHistoryFeedPlaceholder
    private val historyFeed: FlowlessView

    private val bottomPanel: BorderPane
    private val messageFieldStack: StackPane
    private val messageField: RichInputField
    private val promtTextForMessageField: Text
    private val quoteAndEditPanel: QuoteAndEditPane

    private val buttonSmiles: IconButton

    private val leftButtonsPanel: AnchorPane
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane

    private val addFileIcon: IconButton
    private val downloadAllFilesIcon: IconButton

    private val ticketTabContainer: StackPane
    private lateinit var ticketLabel: SelectableLabel
    private val eyeButton: EyeButton
    private val ticketStatusButtonBox: StackPane
    /**
     * This is the only public control here, so outside code can reach the status menu directly.
     */
    val ticketStatusButton: MenuButton

    private val bottomActionBox: AnchorPane
    private val ticketSaveAndCloseButton: Button
    private val ticketSaveButton: Button
    private val ticketCancelButton: Button
    private val ticketGoToChatButton: Button

    // Text fields
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private val tooltipDescription: Text
    private val tooltipValue: Text
    private val tooltip: LocalizedTooltip

    private val additionalFieldPromptTextListener: ChangeListener<Number>

    private val ticketTabPane: TicketTabPane
    /**
     * This counter starts at 0 and, with the two flags below, starts false, so a fresh controller
     * begins with no key presses counted and no edit in progress.
     */
    private var downKeyCount = 0
    private var isCaretAtLastSymbol = false
    private var manualEditModel: BaseMessageModel? = null
    /**
     * Like the views, this lateinit String throws if read before its first assignment, so code
     * comparing against it must run after it is set.
     */
    private lateinit var previousText: String
    private var isEditMode = false
    private var isFieldEmpty = false
    /** Handler for [InsertFilesEvent]. */
    private val insertFilesEvent: EventHandler<InsertFilesEvent>
}
