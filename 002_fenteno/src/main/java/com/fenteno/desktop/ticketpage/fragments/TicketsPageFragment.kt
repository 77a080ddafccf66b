/*
 * Runs the tickets page by wiring the embedded tickets list's requests to ticket and chat
 * navigation, building the page controller with the sort restored from the interactor, and passing
 * lifecycle, locale and DPI events on to the list and controller. Filter state comes either from
 * the filter dialog or from a closed marker. createFilterMarkers rebuilds the marker row from it,
 * and applyNewFilterState saves it and reapplies it to the list. The kind, line and executor
 * selections are kept across dialog instances, so each new filter dialog is created with the last
 * picks. Listeners registered in init are removed in onDestroy.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticketpage.TicketsTableStateData
import com.fenteno.desktop.ticketpage.controllers.TicketsPageController
import com.fenteno.desktop.ticketpage.controls.fields.FilterMarker
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment
import com.fenteno.desktop.ticketpage.dialogs.selectcolumns.SelectColumnsDialogFragment
import com.fenteno.desktop.ticketpage.models.TicketListRepresentModel
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.sentry.vendor.Base64

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.scene.Parent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.serialization.json.Json

/**
 * The three navigation-related dependencies are supplied per instance through Factory, and dagger
 * injects the rest.
 */
class TicketsPageFragment @AssistedInject constructor(
	@Assisted private val navigator: ITicketNavigator,
	@Assisted private val chatNavigator: IChatNavigator,
	@Assisted private val agentWindowStateService: IAgentWindowStateService,
	private val ticketsInteractor: ITicketsInteractor,
	private val ticketDataInteractor: ITicketDataInteractor,
	private val xmppInteractor: IXmppInteractor,
	private val appEventService: IApplicationEventService,
	private val localeService: ILocale,
	private val ticketsListFragment: TicketsListFragment,
	private val filterDialogFragmentFragment: FilterDialogFragment.Factory,
	override var logService: ILogService
): BaseFragment<TicketsPageController>(), IPage, AgentActivityEventListener, XmppConnectionStateListener, IScreenDpiChangeListener, XmppUpdateAgentListener {
	/**
	 * Dagger generates this factory; callers give only the three assisted arguments.
	 */
	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted navigator: ITicketNavigator,
			@Assisted chatNavigator: IChatNavigator,
			@Assisted agentWindowStateService: IAgentWindowStateService,
		): TicketsPageFragment
	}

	/**
	 * Has one value per filter field that can appear as a marker, plus RESET_FILTERS for the
	 * marker that clears them all; removeFilter switches on these values.
	 */
	enum class FilterMarkerType {
		STATUS, PRIORITY, SUBSCRIPTION, CHANNEL, LINE, KIND, TYPE, EXECUTER, CUSTOMER, RESET_FILTERS
	}

	companion object {
		private const val TAG = "TicketsPageFragment"
	}

	/**
	 * The extractor makes the list fire update events whenever an element's text observable
	 * changes, not only when elements are added or removed.
	 */
	val represents = FXCollections.observableArrayList<TicketListRepresentModel> { arrayOf<Observable>(it.text) }
	override val controller: TicketsPageController

	/**
	 * Holds the localized labels for sorting by change date and by creation date, in that order,
	 * and is refilled by initComboboxValues.
	 */
	private val sortMethods = FXCollections.observableArrayList<String>()
	/**
	 * Both ids are filled asynchronously in init; a filter dialog created before that finishes
	 * receives the initial values.
	 */
	private var currentUserId = ""
	private var currentUserCounterpartId = ""
	/**
	 * These hold the pairs reported by the filter dialog's selection callbacks and are passed into
	 * every new dialog; removeFilter resets each one to (null, null) when its filter is dropped.
	 */
	private var filterKindSelectedValue = Pair<String?, String?>(null, null)
	private var filterLineSelectedValue = Pair<String?, String?>(null, null)
	private var filterExecutorSelectedValue = Pair<String?, String?>(null, null)
	var unreadCount = 0
	/**
	 * Starts true so the first CONNECTED event preloads dialog selections;
	 * updateXmppConnectionState then overwrites it with the caller's first-connection flag.
	 */
	private var firstConnection = true

	override val rootView: Parent
		get() = controller.rootNode

	override val nameFragment: String
		get() = TicketsPageFragment::class.java.name

	/**
	 * This is the integer sort code saved by applySortMethod; init matches it against
	 * TicketsSort.value.
	 */
	val sortMethodFromCache: Int
		get() = ticketsInteractor.ticketsSortState

	init {
		// Добавляем слушателя зауска тикета списка заявок
		this.ticketsListFragment.setOnShowTicketRequest { this.openTicketForId(it) }
		this.ticketsListFragment.setOnGoToClientUserChatRequest { this.goToClientChat(it) }
		this.ticketsListFragment.setOnGoToSupportLineChatRequest { this.goToLineChat(it) }

		// заполняем комбобоксы режим выбора и сортировка
		this.initComboboxValues()

		// Создаём контроллер
		val previousSavedSortMethod = TicketsSort.entries.firstOrNull { it.value == this.sortMethodFromCache } ?: TicketsSort.CREATION
		this.controller = TicketsPageController(this, previousSavedSortMethod, localeService)
		// The list fragment is attached before the first representation is selected.
		this.controller.attachTicketsRepresentation(this.ticketsListFragment)
		this.controller.selectFirstRepresent()

		// Добавляем слушателей
		this.agentWindowStateService.addAgentActivityEventListener(this)
		this.xmppInteractor.addXmppEventListener(this)
		appEventService.addEventListener(this)
		// The ids are read off the UI thread and overwrite the initial values once both calls
		// return.
		launch(bgDispatcher) {
			currentUserId = ticketsInteractor.getCurrentUserId()
			currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
		}
	}

	fun makeSearch(query: String) {
		this.ticketsListFragment.makeSearch(query)
	}

	fun setSearchableState(state: Boolean) {
		this.controller.setSearchableTextState(state)
	}

	/**
	 * Listeners are removed before the list fragment is destroyed, and the base class is destroyed
	 * last.
	 */
	override fun onDestroy() {
		this.agentWindowStateService.removeAgentActivityEventListener(this)
		this.xmppInteractor.removeXmppEventListener(this)
		appEventService.removeEventListener(this)

		this.ticketsListFragment.onDestroy()

		super.onDestroy()
	}

	override fun onBeforeShow() {
		this.ticketsListFragment.onBeforeShow()
	}

	override fun onBeforeHide() {
		this.ticketsListFragment.onBeforeHide()
	}

	/**
	 * Once the list has been shown before, its saved filter state is reapplied with the
	 * controller's current sort, and the markers are rebuilt from the state it returns.
	 */
	override fun onAfterShow() {
		if(!this.ticketsListFragment.firstShowFlag) {
			val stateData = this.ticketsListFragment.applyFilterState(sortState = this.controller.currentTicketsSortState)
			this.createFilterMarkers(stateData)
		}
		this.ticketsListFragment.onAfterShow()
	}

	fun createNewTicket() {
		this.navigator.showTicketStage(null)
	}

	private fun openTicketForId(ticketId: String) {
		logService.info(TAG, "Open ticket for ID=$ticketId")
		this.navigator.showTicketStage(ticketId)
	}

	private fun goToClientChat(clientChatId: String) {
		logService.info(TAG, "Go to client chat=$clientChatId")
		this.chatNavigator.showClientChat(clientChatId = clientChatId)
	}

	private fun goToLineChat(supportLineId: String) {
		logService.info(TAG, "Go to suppot line chat=$supportLineId")
		this.chatNavigator.showSupportLineChat(supportLineId = supportLineId)
	}

	/**
	 * The search state is switched off after the base relocalization, and then the list
	 * relocalizes itself.
	 */
	override fun onLocaleChange() {
		super.onLocaleChange()

		this.setSearchableState(false)

		this.ticketsListFragment.onLocaleChange()
	}

	/**
	 * Runs on bgDispatcher and returns the Job. The list is sorted first, and then the sort's
	 * value code is saved so that sortMethodFromCache restores it on the next start.
	 */
	fun applySortMethod(sortMethod: TicketsSort) = launch(bgDispatcher) {
		this@TicketsPageFragment.ticketsListFragment.applySortMethod(sortMethod)

		ticketsInteractor.saveTicketsSortState(sortMethod.value)
	}

	/**
	 * Both lists are cleared before refilling, so a repeated call, for example after a locale
	 * change, replaces the labels instead of duplicating them. One model is added per
	 * TicketListRepresent entry.
	 */
	fun initComboboxValues() {
		this.represents.clear()
		TicketListRepresentModel.TicketListRepresent.entries.forEach {
			val text = when (it) {
				TicketListRepresentModel.TicketListRepresent.KANBAN -> localeService.tr("ticket_page.kanban")
				TicketListRepresentModel.TicketListRepresent.LIST -> localeService.tr("ticket_page.list")
			}
			this.represents.add(TicketListRepresentModel(it, text = text))
		}

		this.sortMethods.clear()
		listOf(
			localeService.tr("ticket_page.sort_by_change_date"),
			localeService.tr("ticket_page.sort_by_create_date")
		).forEach {
			this.sortMethods.add(it)
		}
	}

	fun showColumnsDialog() {
		val originalStateString = this.ticketsInteractor.getTicketsTableState()
		// The stored table state is a Base64 string of UTF-8 JSON for TicketsTableStateData; an
		// empty stored string gives the dialog null instead.
		val fragment = SelectColumnsDialogFragment(
			this.navigator,
			if(originalStateString.isEmpty()) { null } else { Json.decodeFromString(TicketsTableStateData.serializer(), Base64.decode(originalStateString, 0).toString(Charsets.UTF_8)) },
			this.localeService,
			this.logService
		)
		// If the dialog reports exactly the stored string, nothing is applied. Otherwise the list
		// applies the new state inside the dialog's own coroutine scope.
		fragment.setOnApplyColumnState { newState ->
			if(newState == originalStateString) {
				return@setOnApplyColumnState
			}
			fragment.launch { this@TicketsPageFragment.ticketsListFragment.applyColumnsState(newState) }
		}
		// Closing the dialog returns focus to the search field only while the search field is
		// active.
		fragment.setDoAfterCloseDialog {
			if(this@TicketsPageFragment.controller.isSearchFieldActive) {
				this@TicketsPageFragment.controller.requestFocus()
			}
		}
		this.navigator.showNonBlockingDialog(null, fragment) {
			// Button id 10 returns focus to the active search field
			if(it == 10 && this@TicketsPageFragment.controller.isSearchFieldActive) {
				this@TicketsPageFragment.controller.requestFocus()
			}
		}
	}

	/**
	 * The progress bar starts on the calling thread. The state is saved before the list applies
	 * it, so the stored state matches what onAfterShow later reapplies. delayOnMain(200) runs
	 * before both steps.
	 */
	private fun applyNewFilterState(stateData: TicketsFilterStateData) {
		this.ticketsListFragment.runProgressBar()
		launch(bgDispatcher) {
			delayOnMain(200)
			this@TicketsPageFragment.ticketsInteractor.saveTicketsFilterState(stateData)

			this@TicketsPageFragment.ticketsListFragment.applyFilterState(stateData)
		}
	}

	/**
	 * Each call reads the stored filter state again and hands the dialog the current user ids and
	 * the remembered selections.
	 */
	private fun createFilterDialog(): FilterDialogFragment {
		val originalState = this.ticketsInteractor.getTicketsFilterState()
		val fragment = this.filterDialogFragmentFragment.create(
			this.navigator,
			originalState,
			this.currentUserId,
			this.currentUserCounterpartId,
			this.filterKindSelectedValue,
			this.filterLineSelectedValue,
			this.filterExecutorSelectedValue
		)
		fragment.setDoAfterCloseDialog {
			if(this@TicketsPageFragment.controller.isSearchFieldActive) {
				this@TicketsPageFragment.controller.requestFocus()
			}
		}
		return fragment
	}

	/**
	 * This builds a filter dialog that is never displayed, only so that loading its kind, line and
	 * executor lists reports selections back through the callbacks into the remembered pairs.
	 */
	private fun getFilterDialogSelectedValues() {
		val fragment = this.createFilterDialog()
		fragment.setOnNewKindSelect {
			this.filterKindSelectedValue = it
		}
		fragment.setOnNewLineSelect {
			this.filterLineSelectedValue = it
		}
		fragment.setOnNewExecutorSelect {
			this.filterExecutorSelectedValue = it
		}
		fragment.createLinesAndExecutorsList()
		fragment.createKindsList()
	}

	/**
	 * On apply, the markers are rebuilt first and then the state is saved and applied to the list.
	 * The lines list is seeded with the lines the tickets list currently holds, and
	 * controllingEscape is set to true.
	 */
	fun showFiltersDialog() {
		val fragment = this.createFilterDialog()
		fragment.setOnApplyFilterState {
			this.createFilterMarkers(it)

			this.applyNewFilterState(it)
		}
		fragment.setOnNewKindSelect {
			this.filterKindSelectedValue = it
		}
		fragment.setOnNewLineSelect {
			this.filterLineSelectedValue = it
		}
		fragment.setOnNewExecutorSelect {
			this.filterExecutorSelectedValue = it
		}
		fragment.createKindsList()
		fragment.createLinesAndExecutorsList(this.ticketsListFragment.getCurrentTicketsLines())
		this.navigator.showNonBlockingDialog(null, fragment, controllingEscape = true) {
			// Button id 10 returns focus to the active search field
			if(it == 10 && this@TicketsPageFragment.controller.isSearchFieldActive) {
				this@TicketsPageFragment.controller.requestFocus()
			}
		}
	}

	/**
	 * The marker row is always prepared on the JavaFX thread first, even when filterState is null,
	 * in which case nothing else happens. Name lookups and marker construction run on
	 * bgDispatcher, and only the final show or clear goes back to JavaFX. Markers follow a fixed
	 * order: status, priority, subscription, channel, line, kind, type, executor, customer, then
	 * reset. For example, statusId "all_open" plus a priority gives two markers plus reset, so
	 * three are shown.
	 */
	private fun createFilterMarkers(filterState: TicketsFilterStateData?): Job {
		return launch(bgDispatcher) {
			withContext(Dispatchers.JavaFx) { this@TicketsPageFragment.controller.prepareFilterMarkers() }

			if(filterState == null) {
				return@launch
			}

			var markersNumber = 0;
			val allMarkers = mutableListOf<FilterMarker>()

			// Only "all_open" and "all_closed" get fixed locale keys; any other status id is
			// looked up for its name, and its marker gets a null locale code.
			filterState.statusId?.also { statusId ->
				when(statusId) {
					"all_open" -> allMarkers.add(createMarker(
						filterState,
						this@TicketsPageFragment,
						this@TicketsPageFragment.localeService.tr("ticket_status_filter.all_open"),
						"ticket_status_filter.all_open",
						FilterMarkerType.STATUS
					))
					"all_closed" -> allMarkers.add(createMarker(
						filterState,
						this@TicketsPageFragment,
						this@TicketsPageFragment.localeService.tr("ticket_status_filter.all_closed"),
						"ticket_status_filter.all_closed",
						FilterMarkerType.STATUS
					))
					else -> allMarkers.add(createMarker(
						filterState,
						this@TicketsPageFragment,
						this@TicketsPageFragment.ticketsInteractor.getStatusById(statusId).name,
						null,
						FilterMarkerType.STATUS
					))
				}
				markersNumber++
			}
			// valueOf accepts only an exact entry name, and any other string throws. Entries other
			// than LOW, STANDARD and HIGH map to the unknown-priority key.
			filterState.priority?.also { priority ->
				val priorityEnum = TicketPriority.valueOf(priority)
				val localeCode = when(priorityEnum) {
					TicketPriority.LOW -> "tickets.ticket_priority_low"
					TicketPriority.STANDARD -> "tickets.ticket_priority_standard"
					TicketPriority.HIGH -> "tickets.ticket_priority_high"
					else -> "tickets.ticket_priority_unknown"
				}
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.localeService.tr(localeCode),
					localeCode,
					FilterMarkerType.PRIORITY
				))
				markersNumber++
			}
			// "tracked" and "track_messages" get their own keys; every other subscription value
			// gets the not-tracked key.
			filterState.subscription?.also { subscription ->
				val localeCode = if(subscription == "tracked") { "ticket_tracking_filter.tracked" }
				else if(subscription == "track_messages") { "ticket_tracking_filter.messages_tracked" }
				else { "ticket_tracking_filter.not_tracked" }
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.localeService.tr(localeCode),
					localeCode,
					FilterMarkerType.SUBSCRIPTION
				))
				markersNumber++
			}
			// Channel, line, kind, type and executor markers show names fetched from the
			// interactors and carry no locale code.
			filterState.channelId?.also { channelId ->
					allMarkers.add(createMarker(
						filterState,
						this@TicketsPageFragment,
						this@TicketsPageFragment.ticketDataInteractor.getTicketChannelById(channelId).name,
						null,
						FilterMarkerType.CHANNEL
					))
				markersNumber++
			}
			filterState.lineId?.also { id ->
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.ticketsInteractor.getSupportLine(id).name,
					null,
					FilterMarkerType.LINE
				))
				markersNumber++
			}
			filterState.kindId?.also { id ->
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.ticketsInteractor.getKindById(id).name,
					null,
					FilterMarkerType.KIND
				))
				markersNumber++
			}
			filterState.typeId?.also { id ->
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.ticketsInteractor.getTypeById(id).name,
					null,
					FilterMarkerType.TYPE
				))
				markersNumber++
			}
			filterState.executorId?.also { id ->
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.ticketsInteractor.getShortAgent(id).surnameShortName,
					null,
					FilterMarkerType.EXECUTER
				))
				markersNumber++
			}
			// Any customer id other than "my_company" or "other_companies" passes "?" as the key
			// to tr.
			filterState.customerId?.also { customerId ->
				val localeCode =
					if(customerId == "my_company") { "ticket_customer_filter.my_company" }
					else if(customerId == "other_companies") { "ticket_customer_filter.other_companies" }
					else { "?" }
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.localeService.tr(localeCode),
					localeCode,
					FilterMarkerType.CUSTOMER
				))
				markersNumber++
			}

			// The reset marker is added only when at least one filter marker exists, and it always
			// comes last; with zero markers the row is cleared instead.
			if(markersNumber > 0) {
				allMarkers.add(createMarker(
					filterState,
					this@TicketsPageFragment,
					this@TicketsPageFragment.localeService.tr("ticket_filter_element.marker_reset_all"),
					"ticket_filter_element.marker_reset_all",
					FilterMarkerType.RESET_FILTERS
				))
				withContext(Dispatchers.JavaFx) { this@TicketsPageFragment.controller.showFilterMarkers(allMarkers) }
			}
			else {
				withContext(Dispatchers.JavaFx) { this@TicketsPageFragment.controller.clearFilterMarkers() }
			}
		}
	}

	/**
	 * This changes the same state object that the marker carries. Line, kind and executor also
	 * reset their remembered selection, so the next dialog is created with (null, null) for it.
	 * The controller updates the marker row directly rather than rerunning createFilterMarkers,
	 * and then the changed state is saved and applied.
	 */
	private fun removeFilter(filterSType: FilterMarkerType, filtersState: TicketsFilterStateData) {
		when(filterSType) {
			FilterMarkerType.STATUS -> filtersState.statusId = null
			FilterMarkerType.PRIORITY -> filtersState.priority = null
			FilterMarkerType.SUBSCRIPTION -> filtersState.subscription = null
			FilterMarkerType.CHANNEL -> filtersState.channelId = null
			FilterMarkerType.LINE -> {
				filtersState.lineId = null
				this.filterLineSelectedValue = Pair(null, null)
			}
			FilterMarkerType.KIND -> {
				filtersState.kindId = null
				this.filterKindSelectedValue = Pair(null, null)
			}
			FilterMarkerType.TYPE -> filtersState.typeId = null
			FilterMarkerType.EXECUTER -> {
				filtersState.executorId = null
				this.filterExecutorSelectedValue = Pair(null, null)
			}
			FilterMarkerType.CUSTOMER -> filtersState.customerId = null
			FilterMarkerType.RESET_FILTERS -> {
				filtersState.statusId = null
				filtersState.priority = null
				filtersState.subscription = null
				filtersState.channelId = null
				filtersState.lineId = null
				filtersState.kindId = null
				filtersState.typeId = null
				filtersState.executorId = null
				filtersState.customerId = null
				this.filterLineSelectedValue = Pair(null, null)
				this.filterKindSelectedValue = Pair(null, null)
				this.filterExecutorSelectedValue = Pair(null, null)
			}
		}
		if(filterSType == FilterMarkerType.RESET_FILTERS) {
			this.controller.removeAllFilters()
		}
		else {
			this.controller.removeFilterMarker(filterSType)
		}
		this.applyNewFilterState(filtersState)
	}

	/**
	 * These window-state callbacks are required by AgentActivityEventListener and do nothing here.
	 */
	override fun onIconofiedChange(state: Boolean) {}
	override fun onFocusedChanged(state: Boolean) {}
	override fun onShowingChanged(state: Boolean) {}

	/**
	 * Trace: firstConnection starts true, so a CONNECTED event with isFirstConnectionAfterStart
	 * false preloads the selections and sets the flag to false. Later CONNECTED events preload
	 * again only if a call has passed true.
	 */
	override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
		if(
			connectionState == ConnectionState.CONNECTED
			&& this.firstConnection
		) {
			this.getFilterDialogSelectedValues()
		}
		this.firstConnection = isFirstConnectionAfterStart
	}

	/**
	 * Agent updates are ignored on this page.
	 */
	override suspend fun updateAgent(agentId: String, isOwn: Boolean) {}

	/**
	 * Only the controller's icons are repainted on a DPI change.
	 */
	override fun onScreenDPIChange() {
		this.controller.repaintIcons()
		return
	}

	/**
	 * Receives this fragment as its fragment argument. Closing a marker routes its type and state
	 * to removeFilter, and every width change asks the controller to recheck marker placement.
	 */
	private fun createMarker(fitlerState: TicketsFilterStateData, fragment: TicketsPageFragment, name: String, localeCode: String?, type: FilterMarkerType): FilterMarker {
		val marker = FilterMarker(name, localeCode, type, fitlerState, fragment.localeService)
		marker.setOnCloseAction { target, filtersState -> fragment.removeFilter(target, filtersState) }
		marker.widthProperty().addListener { _, _, _ ->
			fragment.controller.checkMoveFilterMarkers()
		}
		return marker
	}
}
