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

// Controller of the ticket details view: services, layout panes, ticket form fields,
// tag and message input state, and the constants used by the layout.
class TicketsController : BaseController<TicketsFragment>() {

    /**
     * Shared by every controller instance. The const values are inlined at compile time, so
     * changing one changes every place that uses it.
     */
    companion object {
        private const val TOP_PANE_HEIGHT = 64.0
        private const val BOTTOM_PANE_HEIGHT = 67.0
        private const val PARAMETERS_TAB_WIDTH = 407.0
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0

        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"
        private const val ADDITIONAL_FIELD_ID = "additionalField"

        /**
         * A plain val, not const, because const only allows primitives and String, and Color is an
         * object.
         */
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90

        private const val BACKSPACE_CHAR_CODE = 8 // ASCII код Backspace
    }

    private val localeService: ILocale
    private val logService: ILogService
    private val dateTimeUtils: IDateTimeLocaleUtils
    private val messageField: RichInputField
    private val quoteAndEditPanel: QuoteAndEditPane
    private val historyFeed: FlowlessView
    private val loadPlaceholder: ProgressIndicator
    private val savePlaceholder: ProgressIndicator
    private val lockUiPlaceholder: StackPane
    private val container: StackPane
    /**
     * lateinit layout nodes. Any access before they are assigned throws
     * UninitializedPropertyAccessException, so setup must assign them before other code touches
     * them.
     */
    private lateinit var ticketContainer: BorderPane
    private lateinit var topTicketContent: AnchorPane
    private lateinit var ticketMainPane: VBox
    /**
     * Both saved values start at 0.0 until something is stored in them.
     */
    private var savedMaximizedVvalue = 0.0
    private var savedScrollPaneHeight = 0.0
    private val mainTicketContainer: StackPane
    private val mainTicketSplitPane: SplitPane
    private val dragAndDropPanel: DragDropPanel
    private val bottomTicketContent: StackPane
    private lateinit var scrollTicketMainPane: ScrollPane
    private var currentTabNode: Node? = null
    private lateinit var parametersTabScrollPane: ScrollPane
    private lateinit var parametersTabContent: VBox

    // Элементы управления вкладки "Параметры", раздел "Данные в тикете"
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
    private val clipRoundedCornersDescription: Rectangle

    private val clipRoundedCornersHistory: Rectangle

    // Layout и элементы ленты истории тикета (вкладка "История")
    private val clipRoundedCornersHistoryList: Rectangle
    private val clipRoundedCornersHistoryFeed: Rectangle
    private val filesTabMainPane: StackPane

    // Билдер контекстного меню
    private val ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private val ticketFileListView: TicketFileListView
    private val historyMainContainer: StackPane
    private val historyFeedContainer: BorderPane
    private val emptyTicketHistoryFeedPlaceholder: EmptyTicketHistoryFeedPlaceholder
    private val bottomPanel: BorderPane
    private val messageFieldStack: StackPane
    private val tagListPane: TagListPane
    private val tagListPanel: AnchorPane
    private val promtTextForMessageField: Text
    private val buttonSmiles: IconButton
    private val leftButtonsPanel: AnchorPane
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane
    private val addFileIcon: IconButton
    private val downloadAllFilesIcon: IconButton
    private val ticketTabContainer: StackPane
    private lateinit var ticketLabel: SelectableLabel
    private val trackButton: TrackButton
    private val ticketStatusButtonBox: StackPane
    /**
     * internal, unlike the other members, so other classes in the same module can reach this
     * button directly.
     */
    internal val ticketStatusButton: MenuButton
    private val bottomActionBox: AnchorPane
    private val ticketSaveAndCloseButton: Button
    private val ticketSaveButton: Button
    private val ticketCancelButton: Button
    private val ticketGoToChatButton: Button
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private val tooltipDescription: Text
    private val tooltipValue: Text
    private val tooltip: LocalizedTooltip

    /**
     * Kept as a field so that the same listener instance can later be passed to removeListener;
     * JavaFX removes listeners by instance, so a fresh lambda would not match.
     */
    private val additionalFieldPromptTextListener: ChangeListener<Number>

    private val ticketTabPane: TicketTabPane

    private var downKeyCount: Int = 0
    private var isCaretAtLastSymbol: Boolean = false
    private var manualEditModel: BaseMessageModel? = null
    /**
     * lateinit, so reading it before the first assignment throws
     * UninitializedPropertyAccessException. It has no empty-map default.
     */
    private lateinit var previousTagCounts: Map<String, Int>
    /**
     * Nullable, and starts as null rather than an index.
     */
    private var activeTagStartIndex: Int? = null
    private var tagStateEvaluationScheduled = false
    /**
     * lateinit like previousTagCounts; it must be assigned before any read. The caret and
     * selection values below it start at 0 and false instead.
     */
    private lateinit var pendingTagEvaluationText: String
    private var pendingTagEvaluationCaret = 0
    private var pendingTagEvaluationHasSelection = false
    /**
     * A read-only List type, so this reference does not allow adding or removing entries; each
     * entry is a pair of Int values.
     */
    private val highlightedTagRanges: List<Pair<Int, Int>>
    /**
     * lateinit; reading it before the first assignment throws rather than yielding an empty
     * string.
     */
    private lateinit var previousText: String
    private var isEditMode = false
    private var isFieldEmpty = false

    /**
     * Held as a field for the same reason: removeEventHandler only detaches the exact handler
     * instance that was added.
     */
    private val insertFilesEvent: EventHandler<InsertFilesEvent>

}
