/*
 * Hosts the tickets page: it wires a child ticket list to a TicketsPageController and routes the
 * list's open-ticket and chat requests to the ticket and chat navigators. It also keeps the saved
 * sort, column and filter state in sync between the interactors, the list and the UI. Choosing a
 * filter in the dialog, or closing a marker, saves the new TicketsFilterStateData through the
 * interactor, applies it to the list and rebuilds or removes the filter markers. The listeners
 * registered in init are removed in onDestroy. On the first XMPP connection the kind, line and
 * executor selections are loaded ahead of time, so the filter dialog can open with them
 * preselected.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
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

import javafx.collections.FXCollections
import javafx.scene.Parent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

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
    override var logService: ILogService,
): BaseFragment<TicketsPageController>(), IPage, AgentActivityEventListener, XmppConnectionStateListener, IScreenDpiChangeListener, XmppUpdateAgentListener {

    /**
     * Has one constant per filter field of TicketsFilterStateData, plus RESET_FILTERS, which
     * stands for clearing them all; removeFilter maps each constant to the field it nulls.
     */
    enum class FilterMarkerType {
        STATUS,
        PRIORITY,
        SUBSCRIPTION,
        CHANNEL,
        LINE,
        KIND,
        TYPE,
        EXECUTER,
        CUSTOMER,
        RESET_FILTERS
    }

    companion object {
        private const val TAG = "TicketsPageFragment"
    }
    /**
     * Assisted factory that the DI framework implements; callers pass only the three parameters
     * below.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: ITicketNavigator,
            @Assisted chatNavigator: IChatNavigator,
            @Assisted agentWindowStateService: IAgentWindowStateService,
        ): TicketsPageFragment
    }

    override val controller: TicketsPageController
    override val rootView: Parent
        get() = controller.getRootNode()

    override val nameFragment: String
        get() = javaClass.name

    /**
     * The extractor makes the list report an update whenever an item's text observable changes,
     * not only when items are added or removed.
     */
    val represents = FXCollections.observableArrayList<TicketListRepresentModel> {
        arrayOf(it.text)
    }
    private val sortMethods = FXCollections.observableArrayList<String>()

    /**
     * These are filled from bgDispatcher in init and passed to every filter dialog; a dialog
     * created before that load finishes gets the initial values.
     */
    private var currentUserId = ""
    private var currentUserCounterpartId = ""

    /**
     * Hold the last kind, line and executor chosen in a filter dialog, so the next dialog opens
     * with them. removeFilter resets each one to Pair(null, null) when its filter is cleared.
     */
    private var filterKindSelectedValue: Pair<String?, String?> = Pair(null, null)
    private var filterLineSelectedValue: Pair<String?, String?> = Pair(null, null)
    private var filterExecutorSelectedValue: Pair<String?, String?> = Pair(null, null)

    var unreadCount = 0
    /**
     * Starts true, so the first CONNECTED event after creation preloads the filter dialog
     * selections; updateXmppConnectionState overwrites it on every event.
     */
    private var firstConnection = true

    /**
     * The list callbacks are set before the controller attaches the list, so requests from it are
     * routed from the start.
     */
    init {
        ticketsListFragment.onShowTicketRequest = {
            openTicketForId(it)
        }
        ticketsListFragment.onGoToClientUserChatRequest = {
            goToClientChat(it)
        }
        ticketsListFragment.onGoToSupportLineChatRequest = {
            goToLineChat(it)
        }
        // The combobox lists are filled before the controller is created.
        initComboboxValues()
        // Restores the saved sort: the cached value is matched against each TicketsSort.value, and
        // the code falls back to CREATION when no constant matches.
        val sortMethod = TicketsSort.values().find { it.value == getSortMethodFromCache() } ?: TicketsSort.CREATION
        controller = TicketsPageController(this, sortMethod, localeService)
        controller.attachTicketsRepresentation(ticketsListFragment)
        controller.selectFirstRepresent()
        // Each of these three registrations has a matching removal in onDestroy.
        agentWindowStateService.addAgentActivityEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        appEventService.addEventListener(this)

        launch(bgDispatcher) {
            currentUserId = ticketsInteractor.getCurrentUserId()
            currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
        }
    }

    fun getSortMethodFromCache() = ticketsInteractor.getTicketsSortState()

    fun makeSearch(query: String) {
        ticketsListFragment.makeSearch(query)
    }

    fun setSearchableState(state: Boolean) {
        controller.setSearchableTextState(state)
    }

    /**
     * Unregisters the listeners added in init and destroys the child list before the base fragment
     * is torn down.
     */
    override fun onDestroy() {
        agentWindowStateService.removeAgentActivityEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        appEventService.removeEventListener(this)
        ticketsListFragment.onDestroy()
        super<BaseFragment>.onDestroy()
    }

    override fun onBeforeShow() {
        ticketsListFragment.onBeforeShow()
    }

    override fun onBeforeHide() {
        ticketsListFragment.onBeforeHide()
    }

    /**
     * On every show except the list's first, the saved filter is reapplied with the controller's
     * current sort and the markers are rebuilt from the returned state; the list's own onAfterShow
     * runs after that.
     */
    override fun onAfterShow() {
        if (!ticketsListFragment.firstShowFlag) {
            val filterState = ticketsListFragment.applyFilterState(sortState = controller.getCurrentTicketsSortState())
            createFilterMarkers(filterState)
        }
        ticketsListFragment.onAfterShow()
    }

    fun createNewTicket() {
        navigator.showTicketStage(null)
    }

    private fun openTicketForId(ticketId: String) {
        logService.info(TAG, "Open ticket for ID=$ticketId")
        navigator.showTicketStage(ticketId)
    }

    private fun goToClientChat(clientChatId: String) {
        logService.info(TAG, "Go to client chat=$clientChatId")
        chatNavigator.showClientChat(chatID = clientChatId)
    }

    private fun goToLineChat(supportLineId: String) {
        logService.info(TAG, "Go to suppot line chat=$supportLineId")
        chatNavigator.showSupportLineChat(chatID = supportLineId)
    }

    /**
     * Search is set to not searchable before the list relocalizes.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setSearchableState(false)
        ticketsListFragment.onLocaleChange()
    }

    /**
     * The sort is applied to the list first and then persisted by its value string, which is the
     * string init matches when it restores the sort.
     */
    fun applySortMethod(sortMethod: TicketsSort) = launch(bgDispatcher) {
        ticketsListFragment.applySortMethod(sortMethod)
        ticketsInteractor.saveTicketsSortState(sortMethod.value)
    }

    /**
     * Clears and refills both lists with localized labels, so calling it again replaces the
     * entries rather than adding duplicates. Each TicketListRepresent constant gets one translated
     * entry.
     */
    fun initComboboxValues() {
        represents.clear()
        TicketListRepresentModel.TicketListRepresent.entries.forEach {
            val textValue = when(it) {
                TicketListRepresentModel.TicketListRepresent.KANBAN -> {
                    localeService.tr("ticket_page.kanban")
                }
                TicketListRepresentModel.TicketListRepresent.LIST -> {
                    localeService.tr("ticket_page.list")
                }
            }
            represents.add(TicketListRepresentModel(it, text = textValue))
        }

        sortMethods.clear()
        // Adds the labels in a fixed order: change date first, then creation date.
        arrayOf(
            localeService.tr("ticket_page.sort_by_change_date"),
            localeService.tr("ticket_page.sort_by_create_date")
        ).forEach {
            sortMethods.add(it)
        }
    }

    /**
     * Opens the column chooser with the saved table layout. The stored value is Base64 text of a
     * JSON TicketsTableStateData, and an empty stored string yields a null state for the dialog.
     */
    fun showColumnsDialog() {
        val originalState = ticketsInteractor.getTicketsTableState()
        val columnsState = if (originalState.isEmpty()) null else Json.decodeFromString<TicketsTableStateData>(Base64.decode(originalState, 0).toString(Charsets.UTF_8))
        val selectColumnsDialog = SelectColumnsDialogFragment(navigator, columnsState, localeService, logService).apply {
            // Saving and reloading happen only when the new state string differs from the stored
            // string read above. After saving, the list reloads its columns from the cache, not
            // from newState directly.
            setOnApplyColumnState { newState ->
                if (newState != originalState) {
                    launch {
                        ticketsInteractor.saveTicketsTableState(newState)
                        ticketsListFragment.restoreColumnsStateFromCache()
                    }
                }
            }
            // Gives focus back to the controller when the search field is active, so typing goes
            // on after the dialog closes.
            doAfterCloseDialog = {
                if (this@TicketsPageFragment.controller.isSearchFieldActive()) {
                    this@TicketsPageFragment.controller.requestFocus()
                }
            }
        }

        navigator.showNonBlockingDialog(
            null,
            selectColumnsDialog,
            *emptyArray<DialogButtonModel>()) {
                // The same refocus as doAfterCloseDialog, but only when the result passed to the
                // callback equals 10.
                if (it == 10 && controller.isSearchFieldActive()) {
                    controller.requestFocus()
                }
            }
    }

    /**
     * The progress bar starts at once on the calling thread. The background job then waits through
     * delayOnMain(200L) and saves the state before applying it, so the cache already holds the
     * filter the list shows.
     */
    private fun applyNewFilterState(newFilterState: TicketsFilterStateData) {
        ticketsListFragment.runProgressBar()
        launch(bgDispatcher) {
            delayOnMain(200L)
            ticketsInteractor.saveTicketsFilterState(newFilterState)
            ticketsListFragment.applyFilterState(newFilterState)
        }
    }

    /**
     * Each call reads the saved filter state fresh and builds a new dialog seeded with the user
     * ids and the three remembered selections.
     */
    private fun createFilterDialog(): FilterDialogFragment {
        val originalState = ticketsInteractor.getTicketsFilterState()
        return filterDialogFragmentFragment.create(navigator, originalState, currentUserId, currentUserCounterpartId, filterKindSelectedValue, filterLineSelectedValue, filterExecutorSelectedValue).apply {
            doAfterCloseDialog = {
                if (this@TicketsPageFragment.controller.isSearchFieldActive()) {
                    this@TicketsPageFragment.controller.requestFocus()
                }
            }
        }
    }

    /**
     * Builds a filter dialog that is never shown. Its callbacks are set before the list builders
     * run, so any selection the builders report is stored in the fields for the next real dialog.
     * No lines are passed here, unlike in showFiltersDialog.
     */
    private fun getFilterDialogSelectedValues() {
        createFilterDialog().apply {
            onNewKindSelect = {
                filterKindSelectedValue = it
            }
            onNewLineSelect = {
                filterLineSelectedValue = it
            }
            onNewExecutorSelect = {
                filterExecutorSelectedValue = it
            }
            createLinesAndExecutorsList()
            createKindsList()
        }
    }

    fun showFiltersDialog() {
        // Applying a filter rebuilds the markers from the new state and then saves and applies it.
        // Lines and executors are built from the list's current ticket lines.
        val filterDialog = createFilterDialog().apply {
            setOnApplyFilterState {
                createFilterMarkers(it)
                applyNewFilterState(it)
            }
            onNewKindSelect = {
                filterKindSelectedValue = it
            }
            onNewLineSelect = {
                filterLineSelectedValue = it
            }
            onNewExecutorSelect = {
                filterExecutorSelectedValue = it
            }
            createKindsList()
            createLinesAndExecutorsList(ticketsListFragment.currentTicketsLines)
        }
        navigator.showNonBlockingDialog(
            null,
            filterDialog,
            *emptyArray<DialogButtonModel>(),
            closeOnOverlayClick = true) {
                if (it == 10 && controller.isSearchFieldActive()) {
                    controller.requestFocus()
                }
            }
    }

    /**
     * Runs on bgDispatcher because marker names may come from interactor lookups. Every controller
     * call switches to the fragment's own coroutine context. Old markers are always cleared first,
     * so a null state leaves none.
     */
    private fun createFilterMarkers(state: TicketsFilterStateData?) = launch(bgDispatcher) {
        withContext(this@TicketsPageFragment.coroutineContext) {
            controller.clearFilterMarkers()
        }
        if (state == null) {
            return@launch
        }
        // Every marker shares the same state object. Closing one goes to removeFilter, and a
        // change in its width makes the controller check the marker layout again.
        fun createMarker(name: String, localeCode: String?, filterType: FilterMarkerType) = FilterMarker(name, localeCode, filterType, state, localeService).apply {
            onCloseAction = { eventFilterType, newFilterState ->
                removeFilter(eventFilterType, newFilterState)
            }
            widthProperty().addListener { _, _, _ ->
                controller.checkMoveFilterMarkers()
            }
        }
        // Counts only real filter markers; the reset marker added later is not counted. Example:
        // statusId "all_open" plus priority "HIGH" gives a count of 2 and three markers, with the
        // reset marker last.
        var markersNumber = 0
        val markers = arrayListOf<FilterMarker>()
        if (state.statusId != null) {
            // The two fixed ids "all_open" and "all_closed" get translated labels with a locale
            // code. Any other id is looked up by name and gets a null locale code.
            if (state.statusId == "all_open") {
                markers.add(createMarker(localeService.tr("ticket_status_filter.all_open"), "ticket_status_filter.all_open", FilterMarkerType.STATUS))
            } else if (state.statusId == "all_closed") {
                markers.add(createMarker(localeService.tr("ticket_status_filter.all_closed"), "ticket_status_filter.all_closed", FilterMarkerType.STATUS))
            } else {
                markers.add(createMarker(ticketsInteractor.getStatusById(state.statusId!!).name, null, FilterMarkerType.STATUS))
            }
            markersNumber++
        }
        if (state.priority != null) {
            // priority must hold the name of a TicketPriority constant, since valueOf throws for
            // any other string.
            val localeValue = when(TicketPriority.valueOf(state.priority!!)) {
                TicketPriority.LOW -> {
                    "tickets.ticket_priority_low"
                }
                TicketPriority.STANDARD -> {
                    "tickets.ticket_priority_standard"
                }
                TicketPriority.HIGH -> {
                    "tickets.ticket_priority_high"
                }
                else -> {
                    "tickets.ticket_priority_unknown"
                }
            }
            markers.add(createMarker(localeService.tr(localeValue), localeValue, FilterMarkerType.PRIORITY))
            markersNumber++
        }
        if (state.subscription != null) {
            // Only "tracked" maps to the tracked label; every other non-null value shows as not
            // tracked.
            val localeValue = if (state.subscription == "tracked") {
                "ticket_tracking_filter.tracked"
            } else {
                "ticket_tracking_filter.not_tracked"
            }
            markers.add(createMarker(localeService.tr(localeValue), localeValue, FilterMarkerType.SUBSCRIPTION))
            markersNumber++
        }
        if (state.channelId != null) {
            // The !! means the channel lookup must find the channel for a channelId that is set.
            markers.add(createMarker(ticketDataInteractor.getTicketChannelById(state.channelId!!)!!.name, null, FilterMarkerType.CHANNEL))
            markersNumber++
        }
        if (state.lineId != null) {
            markers.add(createMarker(ticketsInteractor.getSupportLine(state.lineId!!).name, null, FilterMarkerType.LINE))
            markersNumber++
        }
        if (state.kindId != null) {
            markers.add(createMarker(ticketsInteractor.getKindById(state.kindId!!).name, null, FilterMarkerType.KIND))
            markersNumber++
        }
        if (state.typeId != null) {
            markers.add(createMarker(ticketsInteractor.getTypeById(state.typeId!!).name, null, FilterMarkerType.TYPE))
            markersNumber++
        }
        if (state.executorId != null) {
            // The executor must resolve to a short agent because of the !!; the marker shows that
            // agent's surnameShortName.
            markers.add(createMarker(ticketsInteractor.getShortAgent(state.executorId!!)!!.surnameShortName, null, FilterMarkerType.EXECUTER))
            markersNumber++
        }
        if (state.customerId != null) {
            // The fixed ids "my_company" and "other_companies" map to their own locale keys; any
            // other value uses the key "?".
            val localeValue = if (state.customerId == "my_company") {
                "ticket_customer_filter.my_company"
            } else if (state.customerId == "other_companies") {
                "ticket_customer_filter.other_companies"
            } else {
                "?"
            }
            markers.add(createMarker(localeService.tr(localeValue), localeValue, FilterMarkerType.CUSTOMER))
            markersNumber++
        }
        // The reset marker is added only when at least one filter marker exists. With no filters,
        // no markers are added and the filter count indicator is set to 0.
        if (markersNumber > 0) {
            markers.add(createMarker(localeService.tr("ticket_filter_element.marker_reset_all"), "ticket_filter_element.marker_reset_all", FilterMarkerType.RESET_FILTERS))
            withContext(this@TicketsPageFragment.coroutineContext) {
                controller.addFilterMarkers(markers)
            }
        } else {
            withContext(this@TicketsPageFragment.coroutineContext) {
                controller.setValueIndicatorFilterCount(0)
            }
        }
    }

    /**
     * Changes the given state in place. Clearing a line, kind or executor filter also forgets the
     * remembered dialog selection, so the next dialog does not preselect it again.
     */
    private fun removeFilter(filter: FilterMarkerType, newFilterState: TicketsFilterStateData) {
        when (filter) {
            FilterMarkerType.STATUS -> newFilterState.statusId = null
            FilterMarkerType.PRIORITY -> newFilterState.priority = null
            FilterMarkerType.CHANNEL -> newFilterState.channelId = null
            FilterMarkerType.LINE -> {
                newFilterState.lineId = null
                filterLineSelectedValue = Pair(null, null)
            }
            FilterMarkerType.KIND -> {
                newFilterState.kindId = null
                filterKindSelectedValue = Pair(null, null)
            }
            FilterMarkerType.TYPE -> newFilterState.typeId = null
            FilterMarkerType.EXECUTER -> {
                newFilterState.executorId = null
                filterExecutorSelectedValue = Pair(null, null)
            }
            FilterMarkerType.CUSTOMER -> newFilterState.customerId = null
            FilterMarkerType.SUBSCRIPTION -> newFilterState.subscription = null
            // Clears all nine filter fields and all three remembered selections.
            FilterMarkerType.RESET_FILTERS -> {
                newFilterState.statusId = null
                newFilterState.priority = null
                newFilterState.subscription = null
                newFilterState.channelId = null
                newFilterState.lineId = null
                newFilterState.kindId = null
                newFilterState.typeId = null
                newFilterState.executorId = null
                newFilterState.customerId = null
                filterLineSelectedValue = Pair(null, null)
                filterKindSelectedValue = Pair(null, null)
                filterExecutorSelectedValue = Pair(null, null)
            }
        }
        // A single marker is removed by its type, while a reset removes them all. In both cases
        // the changed state is then saved and applied like a dialog result.
        if (filter != FilterMarkerType.RESET_FILTERS) {
            controller.removeFilterMarker(filter)
        } else {
            controller.removeAllFilters()
        }
        applyNewFilterState(newFilterState)
    }

    /**
     * These window-activity callbacks have nothing to do on this page.
     */
    override fun onIconofiedChange(state: Boolean) { }
    override fun onFocusedChanged(state: Boolean) { }
    override fun onShowingChanged(state: Boolean) { }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Preloads the dialog selections only on a CONNECTED event while firstConnection is true.
        // The flag then takes the event's isFirstConnectionAfterStart value, so a later event that
        // passes true makes a following CONNECTED event preload again.
        if (connectionState == ConnectionState.CONNECTED && firstConnection) {
            getFilterDialogSelectedValues()
        }
        firstConnection = isFirstConnectionAfterStart
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {}

    /**
     * Icons are redrawn for the new screen DPI.
     */
    override fun onScreenDPIChange() {
        controller.repaintIcons()
    }
}
