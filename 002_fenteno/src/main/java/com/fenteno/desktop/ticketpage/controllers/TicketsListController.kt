/*
 * Builds and drives the ticket table. It has thirteen columns, and each one turns a
 * TicketListItemModel row into its own cell model and a cell that shares one right-click menu.
 * Order matters during construction. The field initializers create the columns and menu items
 * first. Then init restores the saved column order, widths and visibility, attaches the fragment's
 * list, sets the localized texts and wires the handlers. User actions go out to the fragment:
 * clicks open tickets, menu items act on the selected row, and tooltip events go to per-field
 * fragment hooks whose Boolean result decides whether the shared tooltip is installed. Column
 * resizes and hide/show changes flow back as saved table state.
 */
package com.fenteno.desktop.ticketpage.controllers

import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.cells.DurationCell
import com.fenteno.desktop.ticketpage.cells.NumberCell
import com.fenteno.desktop.ticketpage.cells.StatusCell
import com.fenteno.desktop.ticketpage.cells.TrackCell
import com.fenteno.desktop.ticketpage.cells.UnreadCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WithAvatarCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WrappedLineCell
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment
import com.fenteno.desktop.ticketpage.list.TicketsListView
import com.fenteno.desktop.ticketpage.models.cellmodels.DurationModel
import com.fenteno.desktop.ticketpage.models.cellmodels.NumberModel
import com.fenteno.desktop.ticketpage.models.cellmodels.StatusModel
import com.fenteno.desktop.ticketpage.models.cellmodels.TrackModel
import com.fenteno.desktop.ticketpage.models.cellmodels.TwoLinesWithAvatarModel
import com.fenteno.desktop.ticketpage.models.cellmodels.UnreadModel
import com.fenteno.desktop.ticketpage.models.cellmodels.WrappedLineModel
import com.fenteno.desktop.ui.controllers.BaseController
import com.sun.jna.Platform
import java.util.function.Predicate
import javafx.beans.InvalidationListener
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.transformation.FilteredList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TableColumn
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.text.Text

/**
 * The unchecked-cast suppression covers setFilter, which casts the table items to FilteredList.
 */
@Suppress("UNCHECKED_CAST")
class TicketsListController(
    fragment: TicketsListFragment,
    private val localeService: ILocale,
    private val logService: ILogService
) : BaseController<TicketsListFragment>(fragment) {
    companion object {
        /**
         * Log tag for the warnings written while restoring table state.
         */
        private const val TAG = "TicketsListController"
    }

    /**
     * Shown when the table has no rows. setupLabels sets its text, and setEmptyListPlaceHolder
     * puts it back after the spinner has been shown.
     */
    private val emptyListPlaceHolder = Label().apply {
        styleClass.setAll("size-14")
        style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80;"
        padding = Insets(0.0, 0.0, 196.0, 0.0)
    }
    /**
     * Loading spinner in a fixed 25-pixel square. setProgressBarPlaceholder swaps it in as the
     * table placeholder.
     */
    private val progressBar = ProgressIndicator().apply {
        id = "progressBarProfile"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = true
    }

    /**
     * Property initializers run in declaration order before init, so this state lookup is already
     * wired to the fragment's cache when init calls restoreTableState.
     */
    private val itemsTable = TicketsListView(logService).apply {
        styleClass.addAll("medium", "table-view")
        setOnRetrieveStateRequest { fragment.getTableStateFromCache() }
        placeholder = emptyListPlaceHolder
    }

    /**
     * Every column follows one pattern. The value factory packs the row's fields into a new cell
     * model for that column. The cell factory makes a cell that shares contextMenuForCell, calls
     * prepareContextMenu with the ticket id before the menu shows, opens the ticket on click and
     * clears the selection on release. contextMenuForCell is declared further down, but these
     * factory lambdas run only when the table builds cells.
     */
    private val numberColumn = TableColumn<TicketListItemModel, NumberModel>().apply {
        id = "numberColumn"
        setCellValueFactory {
            NumberModel(
                it.value.id,
                it.value.number,
                it.value.createTime,
                it.value.priority,
                it.value.ticketInactiveStatus,
            )
        }
        setCellFactory {
            NumberCell()
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    // Clearing the selection on release means a row is not left highlighted after
                    // it is clicked.
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 130.0
        isSortable = false
    }
    /**
     * Fixed 40-pixel column whose header is an icon, so setupLabels gives it no text.
     */
    private val unreadColumn = TableColumn<TicketListItemModel, UnreadModel>().apply {
        id = "unreadColumn"
        styleClass.add("only-graphic")
        graphic = ImageView(Icons.get("ticket-table-unread")?.regular)
        setCellValueFactory {
            UnreadModel(
                it.value.id,
                it.value.hasUnread,
                it.value.isSubscribed,
                it.value.hasImportantEvents,
                it.value.ticketInactiveStatus,
                it.value.subscriptionType
            )
        }
        setCellFactory {
            UnreadCell()
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 40.0
        maxWidth = 40.0
        isSortable = false
    }
    /**
     * Same 40-pixel icon-only layout as unreadColumn. These two are the columns restoreTableState
     * inserts into saved layouts that lack them.
     */
    private val trackColumn = TableColumn<TicketListItemModel, TrackModel>().apply {
        id = "trackColumn"
        styleClass.add("only-graphic")
        graphic = ImageView(Icons.get("ticket-table-eye")?.regular)
        setCellValueFactory {
            TrackModel(
                it.value.id,
                it.value.isSubscribed,
                it.value.ticketInactiveStatus,
                it.value.subscriptionType
            )
        }
        setCellFactory {
            TrackCell()
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 40.0
        maxWidth = 40.0
        isSortable = false
    }
    /**
     * Summary text column, at least 200 pixels wide, with wrapping and its own empty flag.
     */
    private val summaryColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
        id = "summaryColumn"
        setCellValueFactory {
            // Writes "-" back into the row's summary property when it is empty, so the row model
            // itself changes, not only the display. For example, a summary of "" becomes "-" the
            // first time the cell value is requested, and stays "-" afterwards.
            if (it.value.summary.get().isEmpty()) {
                it.value.summary.set("-")
            }
            // The fourth slot is a constant false here. Only deadlineColumn fills that slot from
            // the row. The fifth slot carries the row's summaryIsEmpty flag.
            WrappedLineModel(
                it.value.id,
                it.value.summary,
                it.value.ticketInactiveStatus,
                SimpleBooleanProperty(false),
                it.value.summaryIsEmpty
            )
        }
        setCellFactory {
            WrappedLineCell(TicketsTooltipEvent.Type.SUMMARY)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 200.0
        isSortable = false
    }
    /**
     * Plain wrapped-text column for the row's type. Both flags are fixed at false.
     */
    private val typeColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
        id = "typeColumn"
        setCellValueFactory {
            WrappedLineModel(
                it.value.id,
                it.value.type,
                it.value.ticketInactiveStatus,
                SimpleBooleanProperty(false),
                SimpleBooleanProperty(false),
            )
        }
        setCellFactory {
            WrappedLineCell(TicketsTooltipEvent.Type.TYPE)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Status column, built from the row's status name and status type.
     */
    private val statusColumn = TableColumn<TicketListItemModel, StatusModel>().apply {
        id = "statusColumn"
        setCellValueFactory {
            StatusModel(
                it.value.id,
                it.value.statusName,
                it.value.statusType,
                it.value.ticketInactiveStatus,
            )
        }
        setCellFactory {
            StatusCell().apply {
                setCellContextMenu(contextMenuForCell)
                setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                setOnMouseClicked { event ->
                    fragment.openTicket(event)
                }
                setOnMouseReleased { clearSelection() }
            }
        }
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Only this avatar column passes the row's initiatorTreatmentIsActive. The executor and
     * support line columns pass a constant false in that slot.
     */
    private val initiatorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
        id = "initiatorColumn"
        setCellValueFactory {
            TwoLinesWithAvatarModel(
                it.value.id,
                it.value.initiatorAvatar,
                it.value.initiator,
                it.value.initiatorId,
                it.value.initiatorSecondLine,
                it.value.initiatorSecondLineMeaning,
                it.value.initiatorTreatmentIsActive,
                it.value.ticketInactiveStatus,
            )
        }
        setCellFactory {
            WithAvatarCell(TicketsTooltipEvent.Type.INITIATOR)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Executor column. It takes its second-line text and meaning from the row, as the initiator
     * column does.
     */
    private val executorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
        id = "executorColumn"
        setCellValueFactory {
            TwoLinesWithAvatarModel(
                it.value.id,
                it.value.executorAvatar,
                it.value.executor,
                it.value.executorId,
                it.value.executorSecondLine,
                it.value.executorSecondLineMeaning,
                SimpleBooleanProperty(false),
                it.value.ticketInactiveStatus,
            )
        }
        setCellFactory {
            WithAvatarCell(TicketsTooltipEvent.Type.EXECUTOR)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Support line column. Its second line is the row's counterpart value.
     */
    private val supportLineColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
        id = "supportLineColumn"
        setCellValueFactory {
            TwoLinesWithAvatarModel(
                it.value.id,
                it.value.supportLineAvatar,
                it.value.supportLineName,
                it.value.supportLineId,
                it.value.supportLineCounterpart,
                SimpleObjectProperty(SecondLineMeaning.COUNTERPART),
                SimpleBooleanProperty(false),
                it.value.ticketInactiveStatus,
            )
        }
        setCellFactory {
            WithAvatarCell(TicketsTooltipEvent.Type.LINE)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        // Hidden in the default layout, like serviceColumn and durationColumn. A restored state
        // sets visibility per column and can show it.
        isVisible = false
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Shows the row's kind value under the service heading. Hidden by default.
     */
    private val serviceColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
        id = "serviceColumn"
        setCellValueFactory {
            WrappedLineModel(
                it.value.id,
                it.value.kind,
                it.value.ticketInactiveStatus,
                SimpleBooleanProperty(false),
                SimpleBooleanProperty(false),
            )
        }
        setCellFactory {
            WrappedLineCell(TicketsTooltipEvent.Type.KIND)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        isVisible = false
        minWidth = 145.0
        isSortable = false
    }
    /**
     * Duration column with its own empty flag. Hidden by default, at least 120 pixels wide.
     */
    private val durationColumn = TableColumn<TicketListItemModel, DurationModel>().apply {
        id = "durationColumn"
        setCellValueFactory {
            DurationModel(
                it.value.id,
                it.value.duration,
                it.value.ticketInactiveStatus,
                it.value.durationIsEmpty
            )
        }
        setCellFactory {
            DurationCell().apply {
                setCellContextMenu(contextMenuForCell)
                setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                setOnMouseClicked { event ->
                    fragment.openTicket(event)
                }
                setOnMouseReleased { clearSelection() }
            }
        }
        isVisible = false
        minWidth = 120.0
        isSortable = false
    }
    /**
     * The only wrapped-text column whose error flag comes from the row (deadlineIsError). Every
     * other one passes false.
     */
    private val deadlineColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
        id = "deadlineColumn"
        setCellValueFactory {
            WrappedLineModel(
                it.value.id,
                it.value.localizedDeadline,
                it.value.ticketInactiveStatus,
                it.value.deadlineIsError,
                it.value.deadlineIsEmpty
            )
        }
        setCellFactory {
            WrappedLineCell(TicketsTooltipEvent.Type.DEADLINE)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }

        minWidth = 125.0
        isSortable = false
    }
    /**
     * Shows the row's changeTime as wrapped text.
     */
    private val lastModificationColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
        id = "lastModificationColumn"
        setCellValueFactory {
            WrappedLineModel(
                it.value.id,
                it.value.changeTime,
                it.value.ticketInactiveStatus,
                SimpleBooleanProperty(false),
                SimpleBooleanProperty(false),
            )
        }
        setCellFactory {
            WrappedLineCell(TicketsTooltipEvent.Type.LAST_MODIFICATION)
                .apply {
                    setCellContextMenu(contextMenuForCell)
                    setOnCellContextMenuRequested { ticketId -> prepareContextMenu(ticketId) }
                    setOnMouseClicked { event ->
                        fragment.openTicket(event)
                    }
                    setOnMouseReleased { clearSelection() }
                }
        }
        minWidth = 145.0
        isSortable = false
    }

    /**
     * These menu items get their text in setupLabels and their actions in bindListeners. init
     * places open, go-to-chat and the track submenu in that order, and prepareContextMenu relies
     * on go-to-chat sitting at index 1.
     */
    private val goToChatMenuItem: MenuItem = MenuItem()
    private val openTicketMenuItem: MenuItem = MenuItem()
    private val trackAllMenuButton: MenuItem = MenuItem().apply { graphic = ImageView(Icons.get("ticket-eye-on")?.activeImage) }
    private val trackMessagesOnlyMenuButton: MenuItem = MenuItem().apply { graphic = ImageView(Icons.get("ticket-track-messages")?.activeImage) }
    private val doNotTrackMenuButton: MenuItem = MenuItem().apply { graphic = ImageView(Icons.get("ticket-eye-off")?.activeImage) }
    /**
     * Submenu that groups the three subscription choices: all events, messages only, or none.
     */
    private val trackTicketMenuItem: Menu = Menu().apply { items.setAll(trackAllMenuButton, trackMessagesOnlyMenuButton, doNotTrackMenuButton) }
    /**
     * One context menu shared by every cell of every column. Hiding it clears the row selection.
     */
    private val contextMenuForCell = ContextMenu().apply {
        onHiding = EventHandler {
            clearSelection()
            this.items.removeAll()
        }
    }

    /**
     * Two text nodes used only to measure width in showPlainTooltip, where the description gets a
     * trailing colon.
     */
    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    /**
     * One tooltip shared by every cell. It shows only its graphic; showPlainTooltip sets its
     * content.
     */
    private val tooltip = LocalizedTooltip().apply {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }


    /**
     * Gives the default column order and the set of ids used to match saved state. Ids must stay
     * unique and stable, because a saved id not found here makes restoreTableState fall back to
     * the defaults.
     */
    private val columns = ArrayList<TableColumn<TicketListItemModel, *>>().apply {
        addAll(
            listOf(
                numberColumn,
                unreadColumn,
                trackColumn,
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
            )
        )
    }

    /**
     * The node the fragment places on screen, which is the table itself.
     */
    val rootNode: Node
        get() = itemsTable

    /**
     * Opens the selected ticket as a cell click does. With no selection, nothing happens.
     */
    private fun onOpenTicketMenuClick() {
        itemsTable.selectionModel.selectedItem?.let {
            fragment.openTicket(it.id)
        }
    }

    /**
     * Picks the chat by who created the ticket. If the current user is the initiator, it opens the
     * support line chat. Otherwise it opens the chat with the initiator within that support line.
     * With no selection, nothing happens.
     */
    private fun onGoToChatMenuClick() {
        itemsTable.selectionModel.selectedItem?.let {
            if (it.initiatorId.get() == fragment.currentUserId) {
                fragment.goToSupportLineChat(it.supportLineId.get())
            } else {
                fragment.goToClientUserChat(it.initiatorId.get(), it.supportLineId.get())
            }
        }
    }

    /**
     * type is the API string of a TicketSubscriptionType, as set by the three track buttons. With
     * no selection, nothing is sent.
     */
    private fun onSubscriptionChange(type: String) {
        itemsTable.selectionModel.selectedItem?.let {
            fragment.setTrackState(it.id, type)
        }
    }

    /**
     * Columns are set by restoreTableState before the fragment's list becomes the items. The menu
     * is filled last, and that item order is what the index check in prepareContextMenu assumes.
     */
    init {
        restoreTableState()
        itemsTable.items = fragment.list
        itemsTable.scrollToColumnIndex(0)
        setupLabels()
        bindListeners()

        contextMenuForCell.items.setAll(
            openTicketMenuItem, goToChatMenuItem, trackTicketMenuItem
        )
    }

    /**
     * Wires the menu actions and forwards the table's paging, scrolling, state saving and tooltip
     * events to the fragment. init calls it once.
     */
    override fun bindListeners() {
        openTicketMenuItem.onAction = EventHandler { onOpenTicketMenuClick() }
        goToChatMenuItem.onAction = EventHandler { onGoToChatMenuClick() }
        trackAllMenuButton.onAction = EventHandler { onSubscriptionChange(TicketSubscriptionType.FULL.toApi()) }
        trackMessagesOnlyMenuButton.onAction = EventHandler { onSubscriptionChange(TicketSubscriptionType.MESSAGES.toApi()) }
        doNotTrackMenuButton.onAction = EventHandler { onSubscriptionChange(TicketSubscriptionType.NONE.toApi()) }

        // Paging: when the view asks for more rows, the fragment loads from its oldest timestamp.
        itemsTable.setOnNeedLoadMore {
            fragment.loadFromOldestTimeStamp()
        }

        itemsTable.setOnScrolled {
            fragment.checkForNeedLoadAfterScroll(it)
        }

        // The view's state goes into the fragment's cache. This is the same cache read back
        // through setOnRetrieveStateRequest.
        itemsTable.setOnSaveStateRequest {
            fragment.saveTableStateToCache(it)
        }

        // Tooltip events from cells go through onCellTooltip.
        itemsTable.addEventHandler(TicketsTooltipEvent.EMPTY) {
            onCellTooltip(it)
        }
    }

    /**
     * Re-applies every localized text when the locale changes.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * The unread and track columns get no text here, since their headers are icons.
     */
    private fun setupLabels() {
        emptyListPlaceHolder.text = localeService.tr("placeholder.tickets_empty_list")
        numberColumn.text = localeService.tr("ticket_field.number")
        summaryColumn.text = localeService.tr("ticket_field.summary")
        typeColumn.text = localeService.tr("ticket_field.type")
        statusColumn.text = localeService.tr("ticket_field.status")
        initiatorColumn.text = localeService.tr("ticket_field.initiator")
        executorColumn.text = localeService.tr("ticket_field.executor")
        supportLineColumn.text = localeService.tr("ticket_field.line")
        serviceColumn.text = localeService.tr("ticket_field.service")
        durationColumn.text = localeService.tr("ticket_field.duration")
        deadlineColumn.text = localeService.tr("ticket_field.deadline")
        lastModificationColumn.text = localeService.tr("ticket_field.last_modification")
        openTicketMenuItem.text = localeService.tr("ticket_page.open_ticket")
        goToChatMenuItem.text = localeService.tr("ticket_page.go_to_chat")
        trackTicketMenuItem.text = localeService.tr("ticket_page.track_ticket")
        trackAllMenuButton.text = localeService.tr("ticket_page.track_all_ticket")
        trackMessagesOnlyMenuButton.text = localeService.tr("ticket_page.track_messages_ticket")
        doNotTrackMenuButton.text = localeService.tr("ticket_page.not_track_ticket")
    }

    /**
     * Each event type maps to one fragment hover hook. The hook gets the cell's infoText and
     * returns whether there is something to show. Types not listed return early and leave the
     * tooltip alone. A true result applies the event's own SHOW or HIDE state. A false result
     * always uninstalls, so a SHOW event whose hook returns false leaves the cell with no tooltip.
     */
    private fun onCellTooltip(event: TicketsTooltipEvent) {
        val success = when(event.type) {
            TicketsTooltipEvent.Type.NUMBER -> fragment.onTicketNumberHover(event.infoText)
            TicketsTooltipEvent.Type.PRIORITY -> fragment.onTicketPriorityIconHover(event.infoText)
            TicketsTooltipEvent.Type.CHANGE_TIME -> fragment.onTicketCreateTimeHover(event.infoText)

            TicketsTooltipEvent.Type.SUMMARY -> fragment.onTicketSummaryHover(event.infoText)

            TicketsTooltipEvent.Type.TYPE -> fragment.onTicketTypeHover(event.infoText)

            TicketsTooltipEvent.Type.STATUS -> fragment.onTicketStatusHover(event.infoText)

            TicketsTooltipEvent.Type.INITIATOR -> fragment.onTicketInitiatorHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_POST -> fragment.onInitiatorPostHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> fragment.onInitiatorDepartmentHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> fragment.onTicketInitiatorCounterpartHover(event.infoText)

            TicketsTooltipEvent.Type.EXECUTOR -> fragment.onTicketExecutorHover(event.infoText)
            TicketsTooltipEvent.Type.EXECUTOR_POST -> fragment.onExecutorPostHover(event.infoText)
            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT -> fragment.onExecutorDepartmentHover(event.infoText)
            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART -> fragment.onExecutorCounterpartHover(event.infoText)

            TicketsTooltipEvent.Type.LINE -> fragment.onTicketLineHover(event.infoText)
            TicketsTooltipEvent.Type.LINE_COUNTERPART -> fragment.onTicketLineCounterpartHover(event.infoText)

            TicketsTooltipEvent.Type.KIND -> fragment.onTicketKindHover(event.infoText)

            TicketsTooltipEvent.Type.DEADLINE -> fragment.onTicketDeadlineHover(event.infoText)

            TicketsTooltipEvent.Type.DURATION -> fragment.onTicketDurationHover(event.infoText)

            TicketsTooltipEvent.Type.LAST_MODIFICATION -> fragment.onTicketLastModificationHover(event.infoText)

            TicketsTooltipEvent.Type.UNREAD -> fragment.onUnreadHover(event.infoText)
            TicketsTooltipEvent.Type.TRACK -> fragment.onTrackHover(event.infoText)
            else -> return
        }

        if (success) {
            showTooltip(event.state, event.target as Node)
        } else {
            showTooltip(TicketsTooltipEvent.State.HIDE, event.target as Node)
        }
    }

    /**
     * Installs or removes the one shared tooltip on the target cell's node. Its text is set
     * separately through showPlainTooltip.
     */
    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Appends a colon to the description and measures both texts against the table to size the
     * tooltip text. For example, description "Number" and value "12" are measured as "Number:" and
     * "12".
     */
    fun showPlainTooltip(value: String, description: String) {
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        tooltip.updateTooltipText(
            computeTextListWidthByScreenWidth(itemsTable, listOf(tooltipDescription, tooltipValue))
        )
    }

    /**
     * Scrolls to the first row, index 0.
     */
    fun scrollToStart() {
        itemsTable.scrollTo(0)
    }

    /**
     * Switches back to the empty-list label, for example after loading has finished.
     */
    fun setEmptyListPlaceHolder() {
        itemsTable.placeholder = emptyListPlaceHolder
    }

    /**
     * The identity check skips the assignment when the spinner is already the placeholder.
     */
    fun setProgressBarPlaceholder() {
        if (itemsTable.placeholder != progressBar) {
            itemsTable.placeholder = progressBar
        }
    }

    /**
     * Requires the table items to be a FilteredList, as set from fragment.list in init. Any other
     * list type makes this cast throw ClassCastException. Setting the predicate re-filters the
     * rows in place.
     */
    fun setFilter(predicate: Predicate<TicketListItemModel>) {
        (itemsTable.items as FilteredList<TicketListItemModel>).predicateProperty().set(predicate)
    }

    /**
     * Rebuilds the columns from the saved state. It falls back to the default order when there is
     * no saved state, when an id is unknown, or when the column count differs, except when exactly
     * the unread and track columns are missing. Each placed column gets its saved width and
     * visibility and is bound to one listener, so later resizes and hide/show changes store the
     * state again.
     */
    fun restoreTableState() {
        // One listener shared by all bound columns. Any width or visibility change stores the
        // whole table state.
        val listener = InvalidationListener {
            itemsTable.storeTableState()
        }

        val tableState = itemsTable.restoreTableState()
        val columnIds = columns.map { it.id }
        val columnsOrder = tableState?.columnsOrder ?: emptySet()
        // Current column ids missing from the saved order, kept in the current column order.
        val diffColumns = columnIds - columnsOrder.toSet()
        val importantColumns = listOf(
            "unreadColumn" to 1,
            "trackColumn" to 2,
        )
        // True only when exactly unread and track are missing. The number paired with each id is
        // its insert position.
        val isImportantColumns = diffColumns == importantColumns.map { it.first }
        // && binds tighter than ||. Defaults are used when nothing is saved, or when the count
        // differs from 13 and the gap is not exactly those two columns. Example: a saved 11-column
        // layout without unread and track keeps its order and gets both added. A 12-column layout
        // missing only track is reset to the defaults.
        if (tableState == null || tableState.columnsOrder.size != columns.size && !isImportantColumns) {
            restoreTableStateSetDefaultState(listener)
        } else {
            // A saved id with no matching column means the saved state does not fit these columns,
            // so it is discarded.
            val unknownColumnId = tableState.columnsOrder.firstOrNull { columnId -> columns.none { it.id == columnId } }
            if (unknownColumnId != null) {
                logService.warning(TAG, "Something went wrong during restore table state. Column ID=$unknownColumnId")
                restoreTableStateSetDefaultState(listener)
                return
            }
            val newStateColumns = ArrayList<TableColumn<TicketListItemModel, *>>()
            // Widths and visibility are read at the same index as the order. The saved lists must
            // be parallel to columnsOrder and at least as long.
            tableState.columnsOrder.forEachIndexed { index, columnId ->
                val column = columns.firstOrNull { it.id == columnId }
                if (column == null) {
                    logService.warning(TAG, "Something went wrong during restore table state. Column ID=$columnId")
                    restoreTableStateSetDefaultState(listener)
                    return
                }
                column.prefWidth = tableState.columnsWidths[index].toDouble()
                column.isVisible = tableState.columnsVisibility[index]
                bindColumnStateListeners(listener, column)
                newStateColumns.add(column)
            }

            // Inserts each missing important column at its paired index, visible and 42 pixels
            // wide: unread at 1, then track at 2. Example: a saved order of number, summary, …
            // becomes number, unread, track, summary, ….
            importantColumns.forEach { newColumn ->
                if (!tableState.columnsOrder.contains(newColumn.first)) {
                    val column = columns.firstOrNull { it.id == newColumn.first }
                    if (column != null) {
                        column.prefWidth = 42.0
                        column.isVisible = true
                        bindColumnStateListeners(listener, column)
                        newStateColumns.add(newColumn.second, column)
                    }
                }
            }

            // Replaces the table's columns in one step with the restored list.
            itemsTable.columns.setAll(newStateColumns)
        }
    }

    /**
     * Called on mouse release in every cell and when the context menu hides.
     */
    fun clearSelection() {
        itemsTable.selectionModel.clearSelection()
    }

    /**
     * Every cell calls this before showing the shared menu. On macOS, focus is activated first.
     * The go-to-chat item at index 1 is disabled when the fragment reports no chat for this
     * ticket.
     */
    internal fun prepareContextMenu(ticketId: String) {
        if (Platform.isMac()) {
            activateFocus()
        }
        if (contextMenuForCell.items.size > 1) {
            contextMenuForCell.items[1].isDisable = !fragment.checkChatIsAvailable(ticketId)
        }
    }

    /**
     * Binding both properties means any resize or hide/show triggers storeTableState.
     */
    private fun bindColumnStateListeners(listener: InvalidationListener, column: TableColumn<TicketListItemModel, *>) {
        column.widthProperty().addListener(listener)
        column.visibleProperty().addListener(listener)
    }

    /**
     * Clears the cached state, binds every column to the listener and shows all of them in the
     * order of the columns list.
     */
    private fun restoreTableStateSetDefaultState(listener: InvalidationListener) {
        itemsTable.resetTableStateInCache()
        columns.forEach {
            bindColumnStateListeners(listener, it)
        }
        itemsTable.columns.setAll(columns)
    }
}
