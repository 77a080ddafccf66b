/*
 * Builds and drives the ticket table. Thirteen columns turn each TicketListItemModel into a
 * per-column cell model shown by a custom cell. Every cell sends clicks to the fragment, clears
 * the selection on mouse release and shares one context menu on right-click. At construction,
 * column order, width and visibility come from a saved state or the default layout. After that,
 * each column's width or visibility change asks the table to store its state. Cells raise
 * TicketsTooltipEvent, and onCellTooltip passes each one to the fragment's matching hover handler
 * before it installs or removes the single shared tooltip, whose text showPlainTooltip fills.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.DurationCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.EyeCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.NumberCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.StatusCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.UnreadCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WithAvatarCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WrappedLineCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.list.TicketsListView
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.DurationModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.EyeModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.NumberModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.StatusModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.TwoLinesWithAvatarModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.UnreadModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.cellmodels.WrappedLineModel
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.sun.jna.Platform

import java.util.function.Predicate

import javafx.beans.InvalidationListener
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.transformation.FilteredList
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TableColumn
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.text.Text

/**
 * Kotlin initializes every property below before the init block runs. So contextMenuForCell,
 * though declared after the columns, is already set whenever a cell factory reads it.
 */
class TicketsListController(fragment: TicketsListFragment) : BaseController<TicketsListFragment>(fragment) {
    /**
     * Shown when the table has no rows. setupLabels sets its text again on locale change, and the
     * 196 px bottom padding shifts the label upward within the placeholder area.
     */
    private val emptyListPlaceHolder = Label(tr("placeholder.tickets_empty_list")).apply {
        styleClass.setAll("size-14")
        style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80;"
        padding = Insets(0.0, 0.0, 196.0, 0.0)
    }
    /**
     * A spinner fixed at 25 px that setProgressBarPlaceholder swaps in as the table placeholder;
     * setEmptyListPlaceHolder swaps the label back.
     */
    private val progressBar = ProgressIndicator().apply {
        id = "progressBarProfile"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = true
    }
    private val itemsTable = TicketsListView().apply {
        styleClass.addAll("medium", "table-view")
        // Supplies the fragment's cached state when the view requests it. It is attached here at
        // construction, so it is already present when init calls restoreTableState.
        setOnRetrieveStateRequest { fragment.getTableStateFromCache() }
        // The table starts with the empty-list text; the spinner replaces it only when
        // setProgressBarPlaceholder is called.
        placeholder = emptyListPlaceHolder
    }
    /**
     * Every column follows one pattern. The value factory builds a fresh cell model from the row's
     * properties, and the cell factory attaches the shared menu, opens the ticket on click and
     * clears the selection on release. The column id is the key kept in the saved table state, so
     * renaming an id makes older saved states fall back to the default layout.
     */
    private val numberColumn = TableColumn<TicketListItemModel, NumberModel>(tr("ticket_field.number")).apply {
        id = "numberColumn"
        // Bundles id, number, creation time, priority and inactive status into one model for
        // NumberCell.
        setCellValueFactory { NumberModel(it.value.id, it.value.number, it.value.createTime, it.value.priority, it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = NumberCell()
            cell.setCellContextMenu(contextMenuForCell)
            // Records the row's ticket id before the menu shows, so the menu actions and item
            // states refer to this row.
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 130.0
        // Sorting is off on every column, so rows appear in the order of the fragment's list.
        isSortable = false
    }
    /**
     * The header shows only an icon and no text, which is why setupLabels skips this column; equal
     * min and max widths fix it at 40.
     */
    private val unreadColumn = TableColumn<TicketListItemModel, UnreadModel>().apply {
        id = "unreadColumn"
        styleClass.add("only-graphic")
        // If the icon lookup yields null, the ImageView is created with no image.
        graphic = ImageView(Icons.get("ticket-table-unread")?.regular)
        setCellValueFactory { UnreadModel(it.value.id, it.value.hasUnread, it.value.isSubscribed, it.value.hasImportantEvents, it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = UnreadCell()
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 40.0
        maxWidth = 40.0
        isSortable = false
    }
    /**
     * Built like the unread column: an icon-only header at a fixed width of 40.
     */
    private val eyeColumn = TableColumn<TicketListItemModel, EyeModel>().apply {
        id = "eyeColumn"
        styleClass.add("only-graphic")
        graphic = ImageView(Icons.get("ticket-table-eye")?.regular)
        setCellValueFactory { EyeModel(it.value.id, it.value.isSubscribed, it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = EyeCell()
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 40.0
        maxWidth = 40.0
        isSortable = false
    }
    private val summaryColumn = TableColumn<TicketListItemModel, WrappedLineModel>(tr("ticket_field.summary")).apply {
        id = "summaryColumn"
        setCellValueFactory {
            // Side effect on the row model: whenever the summary is empty it is overwritten with
            // "-", so the model stops holding an empty value. Emptiness reaches the cell
            // separately through summaryIsEmpty.
            if (it.value.summary.get().isEmpty()) it.value.summary.value = "-"
            // The fourth argument is fixed false here, while deadlineColumn passes deadlineIsError
            // in that slot.
            WrappedLineModel(it.value.id, it.value.summary, it.value.ticketInactiveStatus, SimpleBooleanProperty(false), it.value.summaryIsEmpty)
        }
        setCellFactory {
            val cell = WrappedLineCell(TicketsTooltipEvent.Type.SUMMARY)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 200.0
        isSortable = false
    }
    private val typeColumn = TableColumn<TicketListItemModel, WrappedLineModel>(tr("ticket_field.type")).apply {
        id = "typeColumn"
        setCellValueFactory {
            // Type, service and last modification never report an error or empty state, so both
            // flags are new false properties on every call.
            WrappedLineModel(it.value.id, it.value.type, it.value.ticketInactiveStatus, SimpleBooleanProperty(false), SimpleBooleanProperty(false))
        }
        setCellFactory {
            val cell = WrappedLineCell(TicketsTooltipEvent.Type.TYPE)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 145.0
        isSortable = false
    }
    private val statusColumn = TableColumn<TicketListItemModel, StatusModel>(tr("ticket_field.status")).apply {
        id = "statusColumn"
        setCellValueFactory { StatusModel(it.value.id, it.value.statusName, it.value.statusType, it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = StatusCell()
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 145.0
        isSortable = false
    }
    private val initiatorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>(tr("ticket_field.initiator")).apply {
        id = "initiatorColumn"
        // Initiator is the only avatar column that passes a real treatment-active flag; executor
        // and support line pass false.
        setCellValueFactory { TwoLinesWithAvatarModel(it.value.id, it.value.initiatorAvatar, it.value.initiator, it.value.initiatorId, it.value.initiatorSecondLine, it.value.initiatorSecondLineMeaning, it.value.initiatorTreatmentIsActive, it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = WithAvatarCell(TicketsTooltipEvent.Type.INITIATOR)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 145.0
        isSortable = false
    }
    private val executorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>(tr("ticket_field.executor")).apply {
        id = "executorColumn"
        setCellValueFactory { TwoLinesWithAvatarModel(it.value.id, it.value.executorAvatar, it.value.executor, it.value.executorId, it.value.executorSecondLine, it.value.executorSecondLineMeaning, SimpleBooleanProperty(false), it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = WithAvatarCell(TicketsTooltipEvent.Type.EXECUTOR)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 145.0
        isSortable = false
    }
    private val supportLineColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>(tr("ticket_field.line")).apply {
        id = "supportLineColumn"
        // The model has no stored second-line meaning for the support line, so every row gets
        // COUNTERPART, and the second line shows supportLineCounterpart.
        setCellValueFactory { TwoLinesWithAvatarModel(it.value.id, it.value.supportLineAvatar, it.value.supportLineName, it.value.supportLineId, it.value.supportLineCounterpart, SimpleObjectProperty(SecondLineMeaning.COUNTERPART), SimpleBooleanProperty(false), it.value.ticketInactiveStatus) }
        setCellFactory {
            val cell = WithAvatarCell(TicketsTooltipEvent.Type.LINE)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        // Hidden by default, like the service and duration columns; a restored state can make it
        // visible.
        isVisible = false
        minWidth = 145.0
        isSortable = false
    }
    private val serviceColumn = TableColumn<TicketListItemModel, WrappedLineModel>(tr("ticket_field.service")).apply {
        id = "serviceColumn"
        setCellValueFactory {
            WrappedLineModel(it.value.id, it.value.kind, it.value.ticketInactiveStatus, SimpleBooleanProperty(false), SimpleBooleanProperty(false))
        }
        setCellFactory {
            val cell = WrappedLineCell(TicketsTooltipEvent.Type.KIND)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        isVisible = false
        minWidth = 145.0
        isSortable = false
    }
    private val durationColumn = TableColumn<TicketListItemModel, DurationModel>(tr("ticket_field.duration")).apply {
        id = "durationColumn"
        // Carries durationIsEmpty so the cell can tell a missing duration apart from a real one.
        setCellValueFactory { DurationModel(it.value.id, it.value.duration, it.value.ticketInactiveStatus, it.value.durationIsEmpty) }
        setCellFactory {
            val cell = DurationCell()
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        isVisible = false
        minWidth = 120.0
        isSortable = false
    }
    private val deadlineColumn = TableColumn<TicketListItemModel, WrappedLineModel>(tr("ticket_field.deadline")).apply {
        id = "deadlineColumn"
        // Deadline is the only wrapped-line column that takes both status flags from the row, the
        // error flag and the empty flag.
        setCellValueFactory { WrappedLineModel(it.value.id, it.value.localizedDeadline, it.value.ticketInactiveStatus, it.value.deadlineIsError, it.value.deadlineIsEmpty) }
        setCellFactory {
            val cell = WrappedLineCell(TicketsTooltipEvent.Type.DEADLINE)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 125.0
        isSortable = false
    }
    private val lastModificationColumn = TableColumn<TicketListItemModel, WrappedLineModel>(tr("ticket_field.last_modification")).apply {
        id = "lastModificationColumn"
        setCellValueFactory {
            WrappedLineModel(it.value.id, it.value.changeTime, it.value.ticketInactiveStatus, SimpleBooleanProperty(false), SimpleBooleanProperty(false))
        }
        setCellFactory {
            val cell = WrappedLineCell(TicketsTooltipEvent.Type.LAST_MODIFICATION)
            cell.setCellContextMenu(contextMenuForCell)
            cell.setOnCellContextMenuRequested { prepareContextMenu(it) }
            cell.setOnMouseClicked { fragment.openTicket(it) }
            cell.setOnMouseReleased { clearSelection() }
            cell
        }
        minWidth = 145.0
        isSortable = false
    }

    /**
     * prepareContextMenu addresses these three items by position, so their order in init (open,
     * chat, track) must stay the same.
     */
    private val goToChatMenuItem = MenuItem()
    private val openTicketMenuItem = MenuItem()
    private val trackTicketMenuItem = MenuItem()
    /**
     * Id of the row the menu was last opened for. It is null until the first right-click, and then
     * contextMenuItem finds nothing, so the actions do nothing.
     */
    private var contextMenuTicketId: String? = null
    private val contextMenuForCell = ContextMenu().apply {
        // Clears any row selection when the menu closes.
        setOnHiding {
            clearSelection()
            items.removeAll()
        }
    }
    /**
     * The description and the bold value are two text nodes that showPlainTooltip measures
     * together; the tooltip itself shows only its graphic.
     */
    private val tooltipDescription = Text().apply { styleClass.addAll("text", "color-white") }
    private val tooltipValue = Text().apply { styleClass.addAll("text", "color-white", "semibold") }
    private val tooltip = LocalizedTooltip().apply { contentDisplay = ContentDisplay.GRAPHIC_ONLY }
    /**
     * Holds the default column order and the full set of known columns. restoreTableState checks
     * saved states against its size and ids, and setDefaultTableState applies it unchanged.
     */
    private val columns = ArrayList<TableColumn<TicketListItemModel, *>>().apply {
        addAll(arrayOf(
            numberColumn,
            unreadColumn,
            eyeColumn,
            summaryColumn,
            typeColumn,
            statusColumn,
            initiatorColumn,
            executorColumn,
            supportLineColumn,
            serviceColumn,
            durationColumn,
            deadlineColumn,
            lastModificationColumn,
        ))
    }

    /**
     * Steps run in this order. Columns are placed from the saved or default state before items are
     * attached, then the view scrolls to the first column. Labels are localized, listeners bound
     * and the menu filled in the open, chat, track order.
     */
    init {
        restoreTableState()
        itemsTable.apply {
            // Items come straight from the fragment's list; setFilter later requires this list to
            // be a FilteredList.
            setItems(fragment.list)
            scrollToColumnIndex(0)
        }
        setupLabels()
        bindListeners()
        contextMenuForCell.items.setAll(openTicketMenuItem, goToChatMenuItem, trackTicketMenuItem)
    }

    /**
     * The table itself is the node to embed; there is no wrapping container.
     */
    fun getRootNode(): Node {
        return itemsTable
    }

    /**
     * The menu opens the ticket as a plain cell click does.
     */
    private fun onOpenTicketMenuClick() {
        // Menu actions act on the row the context menu was opened for; if it is gone they do nothing.
        contextMenuItem()?.let { item ->
            fragment.openTicket(item.id)
        }
    }

    /**
     * The chat target depends on who started the ticket. If the initiator is the current user, the
     * support line chat opens; otherwise the chat with the initiating client on that line opens.
     */
    private fun onGoToChatMenuClick() {
        contextMenuItem()?.let { item ->
            if (item.initiatorId.get() == fragment.currentUserId) fragment.goToSupportLineChat(item.supportLineId.get()) else fragment.goToClientUserChat(item.initiatorId.get(), item.supportLineId.get())
        }
    }

    /**
     * Toggles tracking; the matching label is chosen in prepareContextMenu the next time the menu
     * opens.
     */
    private fun onSubscriptionChange() {
        contextMenuItem()?.let { item ->
            fragment.toggleTrack(item.id)
        }
    }

    /**
     * Scans the table's current items for the stored id. A row removed or filtered out after the
     * menu opened therefore yields null.
     */
    private fun contextMenuItem(): TicketListItemModel? {
        return itemsTable.items.find { it.id == contextMenuTicketId }
    }

    override fun bindListeners() {
        openTicketMenuItem.setOnAction { onOpenTicketMenuClick() }
        goToChatMenuItem.setOnAction { onGoToChatMenuClick() }
        trackTicketMenuItem.setOnAction { onSubscriptionChange() }
        itemsTable.apply {
            // The view decides when more rows are needed, and the fragment loads from its oldest
            // timestamp.
            setOnNeedLoadMore { fragment.loadFromOldestTimeStamp() }
            setOnScrolled { fragment.checkForNeedLoadAfterScroll(it) }
            setOnSaveStateRequest { fragment.saveTableStateToCache(it) }
            // Catches tooltip events raised within the table for the EMPTY event type and routes
            // them to onCellTooltip.
            addEventHandler(TicketsTooltipEvent.EMPTY) { onCellTooltip(it) }
        }
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Only columns with header text are set here. Unread and eye show icons, and the track item's
     * text is chosen per row in prepareContextMenu.
     */
    private fun setupLabels() {
        emptyListPlaceHolder.text = tr("placeholder.tickets_empty_list")
        numberColumn.text = tr("ticket_field.number")
        summaryColumn.text = tr("ticket_field.summary")
        typeColumn.text = tr("ticket_field.type")
        statusColumn.text = tr("ticket_field.status")
        initiatorColumn.text = tr("ticket_field.initiator")
        executorColumn.text = tr("ticket_field.executor")
        supportLineColumn.text = tr("ticket_field.line")
        serviceColumn.text = tr("ticket_field.service")
        durationColumn.text = tr("ticket_field.duration")
        deadlineColumn.text = tr("ticket_field.deadline")
        lastModificationColumn.text = tr("ticket_field.last_modification")
        openTicketMenuItem.text = tr("ticket_page.open_ticket")
        goToChatMenuItem.text = tr("ticket_page.go_to_chat")
    }

    /**
     * Each type is passed to the fragment's matching hover handler, which gets infoText and
     * returns whether a tooltip may appear. On true, the event's own state decides install or
     * uninstall; on false, the tooltip is uninstalled from the target. For example, a SUMMARY
     * event with SHOW installs it only if onTicketSummaryHover returns true. Other types are
     * ignored. The target is cast to Node, so it must be one.
     */
    private fun onCellTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.NUMBER -> if (fragment.onTicketNumberHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.PRIORITY -> if (fragment.onTicketPriorityIconHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.CHANGE_TIME -> if (fragment.onTicketCreateTimeHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.SUMMARY -> if (fragment.onTicketSummaryHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.TYPE -> if (fragment.onTicketTypeHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.STATUS -> if (fragment.onTicketStatusHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.INITIATOR -> if (fragment.onTicketInitiatorHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.INITIATOR_POST -> if (fragment.onInitiatorPostHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> if (fragment.onInitiatorDepartmentHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> if (fragment.onTicketInitiatorCounterpartHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.EXECUTOR -> if (fragment.onTicketExecutorHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.EXECUTOR_POST -> if (fragment.onExecutorPostHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT -> if (fragment.onExecutorDepartmentHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART -> if (fragment.onExecutorCounterpartHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.LINE -> if (fragment.onTicketLineHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.LINE_COUNTERPART -> if (fragment.onTicketLineCounterpartHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.KIND -> if (fragment.onTicketKindHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.DEADLINE -> if (fragment.onTicketDeadlineHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.DURATION -> if (fragment.onTicketDurationHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.LAST_MODIFICATION -> if (fragment.onTicketLastModificationHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.UNREAD -> if (fragment.onUnreadHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            TicketsTooltipEvent.Type.EYE -> if (fragment.onEyeHover(event.infoText)) showTooltip(event.state, event.target as Node) else showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
            else -> return
        }
    }

    /**
     * The same tooltip object is attached to whichever node is hovered, so it shows the text that
     * showPlainTooltip last set.
     */
    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * The description gets a trailing colon, so description "Status" and value "Open" become
     * "Status:" and "Open". computeTextListWidthByScreenWidth is applied to the table and both
     * texts, and its result goes to updateTooltipText.
     */
    fun showPlainTooltip(value: String, description: String) {
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(itemsTable, listOf(tooltipDescription, tooltipValue)))
    }

    /**
     * Scrolls back to the first row.
     */
    fun scrollToStart() {
        itemsTable.scrollTo(0)
    }

    fun setEmptyListPlaceHolder() {
        itemsTable.placeholder = emptyListPlaceHolder
    }

    /**
     * Does nothing when the spinner is already the placeholder.
     */
    fun setProgressBarPlaceholder() {
        if (itemsTable.placeholder == progressBar) return
        itemsTable.placeholder = progressBar
    }

    fun setFilter(predicate: Predicate<TicketListItemModel>) {
        // Throws ClassCastException unless the list given in init is a FilteredList. Setting the
        // predicate updates the visible rows through the list itself.
        val filteredList = itemsTable.items as FilteredList<TicketListItemModel>
        filteredList.predicateProperty().set(predicate)
    }

    fun restoreTableState() {
        // One listener is shared by all columns; any width or visibility change asks the table to
        // store its state.
        val listener = InvalidationListener {
            itemsTable.storeTableState()
        }
        // Null when nothing is saved, which leads to the default layout.
        val tableState = itemsTable.restoreTableState()
        val columnIds = columns.map { it.id }
        val currentColumns = tableState?.columnsOrder ?: emptySet()
        // Subtracting a set from a list keeps the order of columnIds, so the missing ids come out
        // in declaration order.
        val diffColumns = columnIds - currentColumns.toSet()
        // Columns that may be absent from a saved state, with the index to insert them at
        val importantColumns = listOf("unreadColumn" to 1, "eyeColumn" to 2)
        val importantColumnIds = importantColumns.map { it.first }
        // True only when exactly unread and eye are missing. For example, a saved state holding
        // the other 11 ids gives [unreadColumn, eyeColumn] and is accepted. A state missing only
        // eyeColumn gives [eyeColumn] and falls back to the default layout.
        val isImportantColumns = diffColumns == importantColumnIds
        // A state is accepted if it lists as many ids as there are columns, or lacks only the two
        // icon columns. Equal size does not check the ids themselves; the loop below does. Adding
        // a fourteenth column makes every older 13-entry state fail both tests and reset.
        if (tableState != null && (tableState.columnsOrder.size == columns.size || isImportantColumns)) {
            val newStateColumns = ArrayList<TableColumn<TicketListItemModel, *>>().apply {
                // Widths and visibility are stored in parallel with the order. Each index must
                // hold a Number and a Boolean, or the cast fails.
                tableState.columnsOrder.forEachIndexed { index, colId ->
                    val column = columns.find { it.id == colId }
                    // An unknown id abandons the whole restore and applies the default layout
                    // instead.
                    if (column == null) {
                        LogUtils.warning(TAG, "Something went wrong during restore table state. Column ID=$colId")
                        setDefaultTableState(listener)
                        // This is a non-local return from restoreTableState. The partly built list
                        // is discarded, and the setAll below never runs.
                        return
                    }
                    column.prefWidth = (tableState.columnsWidths[index] as Number).toDouble()
                    column.isVisible = tableState.columnsVisibility[index] as Boolean
                    bindColumnStateListeners(listener, column)
                    add(column)
                }
                // Missing icon columns are inserted at fixed positions. Unread goes in at index 1
                // first, so eye at index 2 lands right after it: [number, summary, …] becomes
                // [number, unread, eye, summary, …].
                importantColumns.forEach {
                    if (!tableState.columnsOrder.contains(it.first)) {
                        val column = columns.find { col -> it.first == col.id }
                        if (column != null) {
                            // Inserted icon columns get width 42 and are made visible.
                            column.prefWidth = 42.0
                            column.isVisible = true
                            bindColumnStateListeners(listener, column)
                            add(it.second, column)
                        }
                    }
                }
            }
            // Replaces the table's columns in one step with the rebuilt order.
            itemsTable.columns.setAll(newStateColumns)
        } else {
            setDefaultTableState(listener)
        }
    }

    fun clearSelection() {
        itemsTable.selectionModel.clearSelection()
    }

    /**
     * Runs just before the menu appears for a cell. It remembers the ticket, disables the chat
     * item when the fragment reports no chat, and labels the track item by the current tracking
     * state. The size checks guard indices 1 and 2.
     */
    private fun prepareContextMenu(ticketId: String) {
        contextMenuTicketId = ticketId
        // activateFocus is called on macOS only.
        if (Platform.isMac()) activateFocus()
        if (contextMenuForCell.items.size > 1)
            contextMenuForCell.items[1].isDisable = !fragment.checkChatIsAvailable(ticketId)
        if (contextMenuForCell.items.size > 2)
            contextMenuForCell.items[2].text = if (fragment.isTicketTracked(ticketId))
                tr("ticket_page.not_track_ticket") else tr("ticket_page.track_ticket")

    }

    /**
     * Only width and visibility changes trigger the listener; column order changes do not.
     */
    private fun bindColumnStateListeners(listener: InvalidationListener, column: TableColumn<TicketListItemModel, *>) {
        column.apply {
            widthProperty().addListener(listener)
            visibleProperty().addListener(listener)
        }
    }

    companion object {
        /**
         * Tag for the warning logged when a saved column id is unknown.
         */
        private const val TAG = "TicketsListController"
    }

    /**
     * Resets the saved state through the view, binds the shared listener to every column and
     * applies declaration order. Each column keeps its built-in visibility, so line, service and
     * duration start hidden.
     */
    private fun setDefaultTableState(listener: InvalidationListener) {
        itemsTable.resetTableStateInCache()
        columns.forEach {
            bindColumnStateListeners(listener, it)
        }
        itemsTable.columns.setAll(columns)
    }
}
