/*
 * Builds the tickets table: thirteen columns that each wrap a row's TicketListItemModel properties
 * in a per-column cell model, with cells that share one context menu and open the ticket on click.
 * At construction, column order, widths and visibility are restored from the fragment's cached
 * table state, or the declared order is used. Width and visibility listeners then store the state
 * again whenever either changes. Hover events from cells go to the fragment, whose Boolean answer
 * decides whether the single shared tooltip is installed on the hovered node. Context-menu actions
 * work on the table's current selection.
 */
package com.fenteno.desktop.ticketpage.controllers

import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.cells.DurationCell
import com.fenteno.desktop.ticketpage.cells.EyeCell
import com.fenteno.desktop.ticketpage.cells.NumberCell
import com.fenteno.desktop.ticketpage.cells.StatusCell
import com.fenteno.desktop.ticketpage.cells.UnreadCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WithAvatarCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.WrappedLineCell
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment
import com.fenteno.desktop.ticketpage.list.TicketsListView
import com.fenteno.desktop.ticketpage.models.cellmodels.DurationModel
import com.fenteno.desktop.ticketpage.models.cellmodels.EyeModel
import com.fenteno.desktop.ticketpage.models.cellmodels.NumberModel
import com.fenteno.desktop.ticketpage.models.cellmodels.StatusModel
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

class TicketsListController(
	fragment: TicketsListFragment, private val localeService: ILocale, private val logService: ILogService
) : BaseController<TicketsListFragment>(fragment) {
	private val emptyListPlaceHolder: Label
	private val progressBar: ProgressIndicator
	private val itemsTable: TicketsListView
	private val numberColumn: TableColumn<TicketListItemModel, NumberModel>
	private val unreadColumn: TableColumn<TicketListItemModel, UnreadModel>
	private val eyeColumn: TableColumn<TicketListItemModel, EyeModel>
	private val summaryColumn: TableColumn<TicketListItemModel, WrappedLineModel>
	private val typeColumn: TableColumn<TicketListItemModel, WrappedLineModel>
	private val statusColumn: TableColumn<TicketListItemModel, StatusModel>
	private val initiatorColumn: TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>
	private val executorColumn: TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>
	private val supportLineColumn: TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>
	private val serviceColumn: TableColumn<TicketListItemModel, WrappedLineModel>
	private val durationColumn: TableColumn<TicketListItemModel, DurationModel>
	private val deadlineColumn: TableColumn<TicketListItemModel, WrappedLineModel>
	private val lastModificationColumn: TableColumn<TicketListItemModel, WrappedLineModel>
	private val goToChatMenuItem: MenuItem
	private val openTicketMenuItem: MenuItem
	private val trackTicketMenuItem: MenuItem
	/**
	 * One menu instance is handed to every cell of every column, so prepareContextMenu changes
	 * what all cells show.
	 */
	private val contextMenuForCell = ContextMenu()
	private val tooltipDescription: Text
	private val tooltipValue: Text

	/**
	 * A single tooltip instance that showTooltip installs on, or removes from, whichever cell node
	 * raised the hover event.
	 */
	private val tooltip: LocalizedTooltip
	/**
	 * Holds every column in the default left-to-right order. setDefaultState applies this order,
	 * and restoreTableState looks cached column ids up in it. It is filled in init before
	 * restoreTableState runs.
	 */
	private val columns = ArrayList<TableColumn<TicketListItemModel, *>>()

	init {
		// Bottom padding of 196 lifts the empty-list text above the vertical centre of the table
		// area.
		emptyListPlaceHolder = Label().apply {
			styleClass.setAll("size-14")
			style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80;"
			padding = Insets(0.0, 0.0, 196.0, 0.0)
		}

		progressBar = ProgressIndicator().apply {
			id = "progressBarProfile"
			minHeight = 25.0
			minWidth = 25.0
			prefHeight = 25.0
			prefWidth = 25.0
			isVisible = true
		}

		itemsTable = TicketsListView(logService).apply {
			styleClass.addAll("medium", "table-view")
			// The table asks the fragment for cached state through this callback. It has to be set
			// here, because restoreTableState is called later in init and depends on it.
			setOnRetrieveStateRequest { fragment.getTableStateFromCache() }
			placeholder = emptyListPlaceHolder
		}

		// Each column follows the same pattern. The value factory builds a new cell model around
		// the row's existing properties on each call. The cell factory attaches the shared context
		// menu, opens the ticket on click and clears the selection on mouse release.
		numberColumn = TableColumn<TicketListItemModel, NumberModel>().apply {
			id = "numberColumn"
			setCellValueFactory {
				NumberModel(
					ticketId = it.value.id,
					number = it.value.number,
					createTime = it.value.createTime,
					priority = it.value.priority,
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				NumberCell().apply {
					cellContextMenu = contextMenuForCell
					// A request with a null model is ignored. Otherwise the shared menu is updated
					// for that ticket before it is shown.
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 130.0
			isSortable = false
		}

		unreadColumn = TableColumn<TicketListItemModel, UnreadModel>().apply {
			id = "unreadColumn"
			styleClass.add("only-graphic")
			// If the icon lookup returns null, the header gets an ImageView with no image.
			graphic = ImageView(Icons["ticket-table-unread"]?.regular)
			setCellValueFactory {
				UnreadModel(
					ticketId = it.value.id,
					hasUnread = it.value.hasUnread,
					isSubscribed = it.value.isSubscribed,
					hasImportantEvents = it.value.hasImportantEvents,
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				UnreadCell().apply {
					cellContextMenu = contextMenuForCell
					// The unread column passes the whole model to its own menu handler instead of
					// calling prepareContextMenu with the id.
					onCellContextMenuRequested = { it?.let { m -> unreadColumnMenuAction(m) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 40.0
			// Equal min and max widths stop the user from resizing this column.
			maxWidth = 40.0
			isSortable = false
		}

		eyeColumn = TableColumn<TicketListItemModel, EyeModel>().apply {
			id = "eyeColumn"
			styleClass.add("only-graphic")
			graphic = ImageView(Icons["ticket-table-eye"]?.regular)
			setCellValueFactory {
				EyeModel(
					ticketId = it.value.id,
					isSubscribed = it.value.isSubscribed,
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				EyeCell().apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 40.0
			maxWidth = 40.0
			isSortable = false
		}

		summaryColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
			id = "summaryColumn"
			setCellValueFactory {
				// The factory writes "-" into the row's own summary property when it is empty, so
				// the row model itself changes. The inactive styling comes separately from
				// summaryIsEmpty.
				if (it.value.summary.get().isEmpty()) {
					it.value.summary.set("-")
				}
				WrappedLineModel(
					ticketId = it.value.id,
					textLine = it.value.summary,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellErrorStatus = SimpleBooleanProperty(false),
					cellInactiveStatus = it.value.summaryIsEmpty
				)
			}
			setCellFactory {
				WrappedLineCell(Type.SUMMARY).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 200.0
			isSortable = false
		}

		typeColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
			id = "typeColumn"
			setCellValueFactory {
				WrappedLineModel(
					ticketId = it.value.id,
					textLine = it.value.type,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellErrorStatus = SimpleBooleanProperty(false),
					cellInactiveStatus = SimpleBooleanProperty(false)
				)
			}
			setCellFactory {
				WrappedLineCell(Type.TYPE).apply {
					cellContextMenu = contextMenuForCell
					// Like the unread column, the type column sends context-menu requests to a
					// dedicated handler.
					onCellContextMenuRequested = { it?.let { m -> typeColumnMenuAction(m) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 145.0
			isSortable = false
		}

		statusColumn = TableColumn<TicketListItemModel, StatusModel>().apply {
			id = "statusColumn"
			setCellValueFactory {
				StatusModel(
					ticketId = it.value.id,
					statusName = it.value.statusName,
					statusType = it.value.statusType,
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				StatusCell().apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 145.0
			isSortable = false

		}

		initiatorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
			id = "initiatorColumn"
			setCellValueFactory {
				TwoLinesWithAvatarModel(
					ticketId = it.value.id,
					avatar = it.value.initiatorAvatar,
					firstLine = it.value.initiator,
					itemId = it.value.initiatorId,
					secondLine = it.value.initiatorSecondLine,
					secondLineMeaning = it.value.initiatorSecondLineMeaning,
					avatarSelect = it.value.initiatorTreatmentIsActive,
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				WithAvatarCell(Type.INITIATOR).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 145.0
			isSortable = false
		}


		executorColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
			id = "executorColumn"
			setCellValueFactory {
				TwoLinesWithAvatarModel(
					ticketId = it.value.id,
					avatar = it.value.executorAvatar,
					firstLine = it.value.executor,
					itemId = it.value.executorId,
					secondLine = it.value.executorSecondLine,
					secondLineMeaning = it.value.executorSecondLineMeaning,
					avatarSelect = SimpleBooleanProperty(false),
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				WithAvatarCell(Type.EXECUTOR).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 145.0
			isSortable = false

		}

		supportLineColumn = TableColumn<TicketListItemModel, TwoLinesWithAvatarModel>().apply {
			id = "supportLineColumn"
			setCellValueFactory {
				TwoLinesWithAvatarModel(
					ticketId = it.value.id,
					avatar = it.value.supportLineAvatar,
					firstLine = it.value.supportLineName,
					itemId = it.value.supportLineId,
					secondLine = it.value.supportLineCounterpart,
					secondLineMeaning = SimpleObjectProperty(SecondLineMeaning.COUNTERPART),
					avatarSelect = SimpleBooleanProperty(false),
					inactiveStatus = it.value.ticketInactiveStatus
				)
			}
			setCellFactory {
				WithAvatarCell(Type.LINE).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			// The support line, service and duration columns start hidden. A restored state can
			// make them visible through columnsVisibility.
			isVisible = false
			minWidth = 145.0
			isSortable = false
		}

		serviceColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
			id = "serviceColumn"
			setCellValueFactory {
				WrappedLineModel(
					ticketId = it.value.id,
					textLine = it.value.kind,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellErrorStatus = SimpleBooleanProperty(false),
					cellInactiveStatus = SimpleBooleanProperty(false)
				)
			}
			setCellFactory {
				WrappedLineCell(Type.KIND).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = { fragment.openTicket(it) }
					onMouseReleased = { clearSelection() }
				}
			}
			isVisible = false
			minWidth = 145.0
			isSortable = false
		}

		durationColumn = TableColumn<TicketListItemModel, DurationModel>().apply {
			id = "durationColumn"
			setCellValueFactory {
				DurationModel(
					ticketId = it.value.id,
					duration = it.value.duration,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellInactiveStatus = it.value.durationIsEmpty
				)
			}
			setCellFactory {
				DurationCell().apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			isVisible = false
			minWidth = 120.0
			isSortable = false
		}

		deadlineColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
			id = "deadlineColumn"
			setCellValueFactory {
				WrappedLineModel(
					ticketId = it.value.id,
					textLine = it.value.localizedDeadline,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellErrorStatus = it.value.deadlineIsError,
					cellInactiveStatus = it.value.deadlineIsEmpty,
				)
			}
			setCellFactory {
				WrappedLineCell(Type.DEADLINE).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 125.0
			isSortable = false
		}
		lastModificationColumn = TableColumn<TicketListItemModel, WrappedLineModel>().apply {
			id = "lastModificationColumn"
			setCellValueFactory {
				WrappedLineModel(
					ticketId = it.value.id,
					textLine = it.value.changeTime,
					ticketInactiveStatus = it.value.ticketInactiveStatus,
					cellErrorStatus = SimpleBooleanProperty(false),
					cellInactiveStatus = SimpleBooleanProperty(false)
				)
			}
			setCellFactory {
				WrappedLineCell(Type.LAST_MODIFICATION).apply {
					cellContextMenu = contextMenuForCell
					onCellContextMenuRequested = { it?.let { m -> prepareContextMenu(m.ticketId) } }
					onMouseClicked = fragment::openTicket
					onMouseReleased = { clearSelection() }
				}
			}
			minWidth = 145.0
			isSortable = false
		}

		// The menu items get their text in setupLabels, except the track item, which
		// prepareContextMenu labels on each opening.
		goToChatMenuItem = MenuItem()
		openTicketMenuItem = MenuItem()
		trackTicketMenuItem = MenuItem()

		contextMenuForCell.apply {
			// Closing the menu clears the row selection, so the menu actions only see a selection
			// while the menu is open.
			setOnHiding {
				clearSelection()
				items.removeAll()
			}
		}

		// These two Text nodes hold the description and value shown by showPlainTooltip and are
		// used to measure its width.
		tooltipDescription = Text().apply {
			styleClass.addAll("text", "color-white")
		}

		tooltipValue = Text().apply {
			styleClass.addAll("text", "color-white", "semibold")
		}

		tooltip = LocalizedTooltip().apply {
			contentDisplay = ContentDisplay.GRAPHIC_ONLY
		}

		// The order of this list is the default column order applied when no usable cached state
		// exists.
		columns.addAll(
			listOf(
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
				lastModificationColumn
			)
		)
		// This has to run after columns is filled. It sets itemsTable.columns, either from the
		// cache or from the defaults.
		restoreTableState()
		itemsTable.items = fragment.getList()
		itemsTable.scrollToColumnIndex(0)

		setupLabels()
		bindListeners()
		// The order here fixes index 1 as go-to-chat and index 2 as track, which
		// prepareContextMenu relies on.
		contextMenuForCell.items.setAll(openTicketMenuItem, goToChatMenuItem, trackTicketMenuItem)
	}

	fun getRootNode(): Node = itemsTable


	override fun bindListeners() {
		openTicketMenuItem.setOnAction { onOpenTicketMenuClick() }
		goToChatMenuItem.setOnAction { onGoToChatMenuClick() }
		trackTicketMenuItem.setOnAction { onSubscriptionChange() }
		// The table signals when more rows are needed, and the fragment loads entries older than
		// its oldest timestamp.
		itemsTable.setOnNeedLoadMore { fragment.loadFromOldestTimeStamp() }
		itemsTable.setOnScrolled { fragment.checkForNeedLoadAfterScroll(it) }
		// Completes the state round trip: storeTableState, triggered by the column listeners,
		// hands the state to the fragment for caching.
		itemsTable.setOnSaveStateRequest { state -> fragment.saveTableStateToCache(state) }
		// Cells fire TicketsTooltipEvent on hover. Every such event reaching the table goes
		// through onCellTooltip.
		itemsTable.addEventHandler(TicketsTooltipEvent.EMPTY) { onCellTooltip(it) }
	}

	override fun onLocaleChange() {
		// Re-applies all translated texts, so header and menu labels follow the new locale without
		// rebuilding the table.
		setupLabels()
	}

	private fun setupLabels() {
		// The unread and eye columns have no header text, only their icon graphics.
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
	}

	private fun onOpenTicketMenuClick() {
		// Acts on the selected row; with no selection nothing happens.
		itemsTable.selectionModel.selectedItem?.let {
			fragment.openTicket(it.id)
		}
	}

	private fun onGoToChatMenuClick() {
		itemsTable.selectionModel.selectedItem?.let {
			// If the current user started the ticket, the chat opened is the support line's own
			// chat. Otherwise it is the chat with the initiating client on that support line.
			if (it.initiatorId.get() == fragment.currentUserId) {
				fragment.goToSupportLineChat(it.supportLineId.get())
			} else fragment.goToClientUserChat(it.initiatorId.get(), it.supportLineId.get())
		}
	}

	private fun onSubscriptionChange() {
		itemsTable.selectionModel.selectedItem?.let {
			// Toggles tracking for the selected ticket. The menu text that reflects the new state
			// is refreshed on the next prepareContextMenu.
			fragment.toggleTrack(it.id)
		}
	}

	/**
	 * Sends the hover text to the fragment handler matching the event type. Each handler returns a
	 * Boolean. True keeps the event's own state (show or hide). False forces a hide, so a handler
	 * can refuse a tooltip. Types not listed return early and leave the tooltip untouched.
	 */
	private fun onCellTooltip(event: TicketsTooltipEvent) {
		when (event.type) {
			Type.UNREAD -> fragment.onUnreadHover(event.infoText)
			Type.EYE -> fragment.onEyeHover(event.infoText)
			Type.NUMBER -> fragment.onTicketNumberHover(event.infoText)
			Type.SUMMARY -> fragment.onTicketSummaryHover(event.infoText)
			Type.TYPE -> fragment.onTicketTypeHover(event.infoText)
			Type.STATUS -> fragment.onTicketStatusHover(event.infoText)
			Type.INITIATOR -> fragment.onTicketInitiatorHover(event.infoText)
			Type.INITIATOR_DEPARTMENT -> fragment.onInitiatorDepartmentHover(event.infoText)
			Type.INITIATOR_POST -> fragment.onInitiatorPostHover(event.infoText)
			Type.INITIATOR_COUNTERPART -> fragment.onTicketInitiatorCounterpartHover(event.infoText)
			Type.EXECUTOR -> fragment.onTicketExecutorHover(event.infoText)
			Type.EXECUTOR_POST -> fragment.onExecutorPostHover(event.infoText)
			Type.EXECUTOR_DEPARTMENT -> fragment.onExecutorDepartmentHover(event.infoText)
			Type.EXECUTOR_COUNTERPART -> fragment.onExecutorCounterpartHover(event.infoText)
			Type.LINE -> fragment.onTicketLineHover(event.infoText)
			Type.LINE_COUNTERPART -> fragment.onTicketLineCounterpartHover(event.infoText)
			Type.KIND -> fragment.onTicketKindHover(event.infoText)
			Type.DEADLINE -> fragment.onTicketDeadlineHover(event.infoText)
			Type.DURATION -> fragment.onTicketDurationHover(event.infoText)
			Type.LAST_MODIFICATION -> fragment.onTicketLastModificationHover(event.infoText)
			Type.PRIORITY -> fragment.onTicketPriorityIconHover(event.infoText)
			Type.CHANGE_TIME -> fragment.onTicketCreateTimeHover(event.infoText)
			else -> return
		}.also {
			// The event target is cast to Node; the tooltip is attached to that node, not to the
			// table.
			showTooltip(if (it) event.state else State.HIDE, event.target as Node)
		}
	}

	/**
	 * SHOW attaches the shared tooltip to the hovered node and HIDE detaches it.
	 */
	private fun showTooltip(state: State, target: Node) = when (state) {
		State.SHOW -> Tooltip.install(target, tooltip)
		State.HIDE -> Tooltip.uninstall(target, tooltip)
	}

	/**
	 * Fills the tooltip as "description:" followed by the value. The text is passed through
	 * computeTextListWidthByScreenWidth with the table before it reaches the tooltip.
	 */
	fun showPlainTooltip(value: String, description: String) {
		tooltipDescription.text = "$description:"
		tooltipValue.text = value
		tooltip.updateTooltipText(
			computeTextListWidthByScreenWidth(
				itemsTable, listOf(tooltipDescription, tooltipValue)
			)
		)
	}


	/**
	 * Scrolls to the first row.
	 */
	fun scrollToStart() {
		itemsTable.scrollTo(0)
	}

	/**
	 * Puts back the empty-list label after the progress indicator was shown as placeholder.
	 */
	fun setEmptyListPlaceHolder() {
		itemsTable.placeholder = emptyListPlaceHolder
	}

	fun setProgressBarPlaceholder() {
		// Skips the assignment when the indicator is already the placeholder, so repeated calls
		// during loading leave the property alone.
		if (itemsTable.placeholder != progressBar) {
			itemsTable.placeholder = progressBar
		}
	}

	/**
	 * Precondition: fragment.getList() must return a FilteredList; any other list type makes this
	 * cast throw ClassCastException.
	 */
	@Suppress("UNCHECKED_CAST") fun setFilter(predicate: Predicate<TicketListItemModel>) {
		(itemsTable.items as FilteredList<TicketListItemModel>).predicateProperty().set(predicate)
	}

	/**
	 * Rebuilds the column list from cached state and binds the state-storing listener to each
	 * column placed. Any mismatch falls back to setDefaultState, which also clears the cache.
	 */
	fun restoreTableState() {
		val stateChangeListener = InvalidationListener { itemsTable.storeTableState() }
		val stateFromCache = itemsTable.restoreTableState()
		val ids = columns.map { it.id }
		// The result holds the default column ids missing from the cache, in declaration order.
		// Example: a cache without the unread and eye columns gives [unreadColumn, eyeColumn].
		val diffColumns = ids - (stateFromCache?.columnsOrder ?: emptySet()).toSet()
		val importantColumns = listOf(
			"unreadColumn" to 1, "eyeColumn" to 2
		)
		val importantColumnIds = importantColumns.map { it.first }
		// True only when exactly those two ids, in that order, are missing. If only eyeColumn is
		// missing the list is [eyeColumn], so it is false.
		val isImportantColumns = diffColumns == importantColumnIds
		// Cached state is kept only when it lists as many columns as exist, or when it differs by
		// exactly the unread and eye columns. With 13 columns, a cache of 11 without those two
		// passes, but a cache of 12 without only eyeColumn falls back to defaults.
		if (stateFromCache == null || (stateFromCache.columnsOrder.size != columns.size && !isImportantColumns)) {
			return setDefaultState(stateChangeListener)
		}

		// Any cached id that no longer matches a column discards the whole cached state and logs
		// the id.
		val unknownColumnId = stateFromCache.columnsOrder.firstOrNull { columnId -> columns.none { it.id == columnId } }
		if (unknownColumnId != null) {
			logService.warning(TAG, "Something went wrong during restore table state. Column ID=$unknownColumnId")
			return setDefaultState(stateChangeListener)
		}
		val newStateColumns = arrayListOf<TableColumn<TicketListItemModel, *>>()
		// columnsWidths and columnsVisibility are read at the same index as columnsOrder, so the
		// three cached lists must stay aligned.
		stateFromCache.columnsOrder.forEachIndexed { index, columnIdInList ->
			val column = columns.firstOrNull {
				it.id == columnIdInList
			}
			if (column == null) {
				logService.warning(TAG, "Something went wrong during restore table state. Column ID=$columnIdInList")
				return setDefaultState(stateChangeListener)
			}
			column.prefWidth = stateFromCache.columnsWidths[index]
			column.isVisible = stateFromCache.columnsVisibility[index]
			bindColumnStateListeners(stateChangeListener, column)
			newStateColumns.add(column)
		}

		// Unread and eye columns missing from an older cache are inserted at fixed positions with
		// width 42 and made visible. Unread goes in first at index 1, then eye at index 2. For
		// cached order [number, summary, …] the result starts number, unread, eye, summary.
		importantColumns.forEach {
			if (!stateFromCache.columnsOrder.contains(it.first)) {
				val column = columns.firstOrNull { column -> column.id == it.first } ?: return@forEach
				column.prefWidth = 42.0
				column.isVisible = true
				bindColumnStateListeners(stateChangeListener, column)
				newStateColumns.add(it.second, column)
			}
		}
		// One setAll replaces the table's columns, so the table takes the restored order in one
		// step.
		itemsTable.columns.setAll(newStateColumns)
	}

	fun clearSelection() {
		itemsTable.selectionModel.clearSelection()
	}

	/**
	 * Resizing or showing and hiding this column triggers the listener, which stores the table
	 * state.
	 */
	private fun bindColumnStateListeners(
		listener: InvalidationListener, column: TableColumn<TicketListItemModel, *>
	) {
		column.widthProperty().addListener(listener)
		column.visibleProperty().addListener(listener)
	}

	/**
	 * Clears the cached state first, then shows all columns in declared order, each column keeping
	 * its own visibility from init.
	 */
	private fun setDefaultState(listener: InvalidationListener) {
		itemsTable.resetTableStateInCache()
		columns.forEach { bindColumnStateListeners(listener, it) }
		itemsTable.columns.setAll(columns)
	}

	fun prepareContextMenu(ticketId: String) {
		// On macOS, focus is activated before the menu is prepared.
		if (Platform.isMac()) {
			activateFocus()
		}
		// The size checks leave the menu unchanged if it has fewer items than the fixed layout.
		// Item 1, go-to-chat, is disabled when the fragment reports no chat available for the
		// ticket.
		if (contextMenuForCell.items.size > 1) {
			contextMenuForCell.items[1].isDisable = !fragment.checkChatIsAvailable(ticketId)
		}
		if (contextMenuForCell.items.size > 2) {
			// Item 2 gets its text here on every opening, untrack or track depending on the
			// ticket's current state, since setupLabels never sets it.
			contextMenuForCell.items[2].text =
				if (fragment.isTicketTracked(ticketId)) localeService.tr("ticket_page.not_track_ticket") else localeService.tr(
					"ticket_page.track_ticket"
				)
		}
	}

	companion object {
		/**
		 * Tag passed to the log service for the restore warnings.
		 */
		private const val TAG = "TicketsListController"
	}
}
