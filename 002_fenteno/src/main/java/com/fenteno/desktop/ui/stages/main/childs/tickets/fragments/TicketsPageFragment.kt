/*
 * Runs the tickets page: it owns the page controller and an embedded ticket list fragment, opens
 * the filter and column dialogs, and turns the saved filter state into removable filter markers.
 * The sort order, table columns and filter state are saved through ticketsInteractor and read back
 * when the page is built or a dialog opens. The three Pair fields hold what the filter dialog last
 * reported for kind, line and executor; every dialog is built from them, and removing a marker
 * resets them. Marker building runs on bgDispatcher and switches to the fragment's own coroutine
 * context for each controller change. Listeners registered in init are removed in onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.ui.custom.controls.field.FilterMarker
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.tickets.TicketsTableStateData
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsPageController
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.selectcolumns.SelectColumnsDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListRepresentModel
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import io.sentry.vendor.Base64

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Parent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class TicketsPageFragment(private val navigator: IMainWindowFragmentNavigator) : AppBaseFragment<TicketsPageController, MainWindowFragment>(),
    IPage, AgentActivityEventListener, XmppConnectionStateListener, IScreenDpiChangeListener, XmppUpdateAgentListener {

    companion object{
        private const val TAG = "TicketsPageFragment"
    }

    /**
     * Assigned once in init. rootView reads controller.rootNode, so it is only usable after init
     * has finished.
     */
    override val controller: TicketsPageController

    override val rootView: Parent
        get() = controller.rootNode

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    /**
     * The extractor makes the list fire update events when any model's text property changes, not
     * only when items are added or removed.
     */
    val represents: ObservableList<TicketListRepresentModel> = FXCollections.observableArrayList<TicketListRepresentModel> {
        arrayOf<Observable>(it.text)
    }

    /**
     * Open-ticket, client-chat and support-line-chat requests from the list are passed on to the
     * navigator through the private methods below.
     */
    internal val ticketsListFragment = TicketsListFragment().apply{
        setOnShowTicketRequest{ ticketId -> openTicketForId(ticketId) }
        setOnGoToClientUserChatRequest{ clientId -> goToClientChat(clientId) }
        setOnGoToSupportLineChatRequest { lineId -> goToLineChat(lineId) }
    }

    private val sortMethods = FXCollections.observableArrayList<String>()

    private var currentUserId = ""

    private var currentUserCounterpartId = ""

    /**
     * Each Pair is passed into every FilterDialogFragment, replaced by that dialog's select
     * callbacks, and reset to (null, null) when the matching marker is removed.
     */
    private var filterKindSelectedValue: Pair<String?, String?> = Pair(null, null)

    private var filterLineSelectedValue: Pair<String?, String?> = Pair(null, null)

    private var filterExecutorSelectedValue: Pair<String?, String?> = Pair(null, null)

    var unreadCount = 0

    /**
     * Starts true and is replaced on every XMPP state update; see updateXmppConnectionState.
     */
    private var firstConnection = true

     init {
        // Injection must come first, because getSortMethodFromCache and the listener registrations
        // below use the injected interactors.
        ConnectApplication.logicComponent.inject(this)

        initComboboxValues()

        // The cached Int is compared with TicketsSort.value; when no entry matches, the page falls
        // back to CREATION.
        val selectedSort = TicketsSort.values().find { it.value == getSortMethodFromCache() } ?: TicketsSort.CREATION
        controller = TicketsPageController(this, selectedSort)
        controller.attachTicketsRepresentation(ticketsListFragment)
        controller.selectFirstRepresent()

        navigator.addAgentActivityEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        appEventsInteractor.addEventListener(this)

        // The user ids are loaded in the background. Until this finishes they are empty strings,
        // and a filter dialog opened in that time gets those values.
        launch(bgDispatcher) {
            currentUserId = ticketsInteractor.getCurrentUserId()
            currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
        }
    }

    fun makeSearch(query: String){
        ticketsListFragment.makeSearch(query)
    }

    fun setSearchableState(state: Boolean) {
        controller.setSearchableTextState(state)
    }

    /**
     * Removes the same three listeners that init added, then destroys the child list before the
     * base class.
     */
    override fun onDestroy() {
        navigator.removeAgentActivityEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)

        ticketsListFragment.onDestroy()

        super.onDestroy()
    }

    override fun onBeforeShow() {
        // No chat is current while the tickets page is showing.
        navigator.setCurrentChat(null)
        ticketsListFragment.onBeforeShow()
    }

    override fun onBeforeHide() {
        ticketsListFragment.onBeforeHide()
    }

    override fun onAfterShow() {
        // Only when the list's firstShowFlag is false: the filter is re-applied with the
        // controller's current sort, and the state it returns is used to rebuild the markers.
        if(!ticketsListFragment.firstShowFlag){
            ticketsListFragment.applyFilterState(sortState = controller.currentTicketsSortState)
                .also{ state ->
                    createFilterMarkers(state)
                }
        }

        ticketsListFragment.onAfterShow()
    }

    fun createNewTicket(){
        navigator.showTicketStage(null)
    }

    private fun openTicketForId(ticketId: String){
        LogUtils.info(TAG, "Open ticket for ID=$ticketId")
        navigator.showTicketStage(ticketId)
    }

    private fun goToClientChat(clientChatId: String){
        LogUtils.info(TAG, "Go to client chat=$clientChatId")
        navigator.showClientChat(clientChatId = clientChatId)
    }

    private fun goToLineChat(supportLineId: String){
        LogUtils.info(TAG, "Go to suppot line chat=$supportLineId")
        navigator.showSupportLineChat(supportLineId = supportLineId)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        // The search field is put back to its non-searchable state before the child list reacts to
        // the new locale.
        setSearchableState(false)
        ticketsListFragment.onLocaleChange()
    }

    override fun getNameFragment(): String {
        return this::class.java.name
    }

    /**
     * These window-activity hooks do nothing on this page.
     */
    override fun onIconofiedChange(state: Boolean) {}

    override fun onFocusedChanged(state: Boolean) {}

    override fun onShowingChanged(state: Boolean) {}

    /**
     * The sort is applied first and then saved as sortMethod.value, which is the number
     * getSortMethodFromCache returns and init matches on the next start.
     */
    fun applySortMethod(sortMethod: TicketsSort): Job = launch(bgDispatcher) {
        ticketsListFragment.applySortMethod(sortMethod)
        ticketsInteractor.saveTicketsSortState(sortMethod.value)
    }

    fun getSortMethodFromCache(): Int{
        return ticketsInteractor.getTicketsSortState()
    }

    /**
     * Both lists are cleared before they are filled, so repeated calls rebuild them instead of
     * adding duplicates.
     */
    fun initComboboxValues(){
        represents.clear()
        for (x in TicketListRepresentModel.TicketListRepresent.entries.toTypedArray()) {
            represents.add(TicketListRepresentModel(x))
        }

        sortMethods.clear()
        val ss = arrayOf(
            tr("ticket_page.sort_by_change_date"), // чтобы сначала добавлялась последняя активность
            tr("ticket_page.sort_by_create_date")
        )
        for(item in ss){
            sortMethods.add(item)
        }
    }

    fun showColumnsDialog(){
        // The stored table state is a Base64 string of UTF-8 JSON for TicketsTableStateData. When
        // nothing is stored, the dialog gets null.
        val originalState = ticketsInteractor.getTicketsTableState()
        val columnsState = if(originalState.isEmpty()){
            null
        } else Json.decodeFromString<TicketsTableStateData>(String(Base64.decode(originalState, 0), Charsets.UTF_8))

        val fragment = SelectColumnsDialogFragment(navigator, columnsState).apply {
            setOnApplyColumnState {
                // Applying the stored state unchanged does nothing. Otherwise the new state is
                // saved before the list reloads its columns from the cache, so the reload sees the
                // new value.
                if(it != originalState){
                    // runs in the dialog's own coroutine scope
                    launch {
                        ticketsInteractor.saveTicketsTableState(it)
                        ticketsListFragment.restoreColumnsStateFromCache()
                    }
                }
            }
            // Like the result handler below, this puts focus back on the controller while the
            // search field is active.
            setDoAfterCloseDialog {
                if(this@TicketsPageFragment.controller.isSearchFieldActive){
                    this@TicketsPageFragment.controller.requestFocus()
                }
            }
        }

        (navigator as IBasedNavigator).showNonBlockingDialog(null, fragment, arrayOf<DialogButtonModel>()) {
            if(it == 10 && controller.isSearchFieldActive){
                controller.requestFocus()
            }
        }
    }

    private fun applyNewFilterState(state: TicketsFilterStateData){
        // The progress bar starts on the calling thread so it shows at once. Saving comes before
        // applying, so the next dialog reads this state from getTicketsFilterState.
        ticketsListFragment.runProgressBar()
        launch(bgDispatcher) {
            delayOnMain(200)
            ticketsInteractor.saveTicketsFilterState(state)
            ticketsListFragment.applyFilterState(state)
        }
    }

    private fun createFilterDialog(): FilterDialogFragment{
        // The saved filter state is read again for each dialog, so it reflects the last
        // applyNewFilterState call.
        val originalState = ticketsInteractor.getTicketsFilterState()

        return FilterDialogFragment(navigator, originalState, currentUserId, currentUserCounterpartId,
            filterKindSelectedValue, filterLineSelectedValue, filterExecutorSelectedValue).apply{
                setDoAfterCloseDialog {
                    if(this@TicketsPageFragment.controller.isSearchFieldActive){
                        this@TicketsPageFragment.controller.requestFocus()
                    }
                }
            }

    }

    /**
     * Builds a filter dialog that is never shown. It only registers the three select callbacks and
     * runs the list builders, so any selection the dialog reports is stored in the three Pair
     * fields ahead of time.
     */
    private fun getFilterDialogSelectedValues(){
        val fragment = createFilterDialog().apply{
            setOnNewKindSelect { value ->
                this@TicketsPageFragment.filterKindSelectedValue = value
            }
            setOnNewLineSelect { value ->
                this@TicketsPageFragment.filterLineSelectedValue = value
            }
            setOnNewExecutorSelect { value ->
                this@TicketsPageFragment.filterExecutorSelectedValue = value
            }
        }

        fragment.createLinesAndExecutorsList()
        fragment.createKindsList()
    }

    fun showFiltersDialog(){
        val fragment = createFilterDialog().apply{
            // Markers are rebuilt from the new state before it is saved and applied to the list.
            setOnApplyFilterState { newState ->
                createFilterMarkers(newState)

                applyNewFilterState(newState)
            }
            setOnNewKindSelect { value ->
                this@TicketsPageFragment.filterKindSelectedValue = value
            }
            setOnNewLineSelect { value ->
                this@TicketsPageFragment.filterLineSelectedValue = value
            }
            setOnNewExecutorSelect { value ->
                this@TicketsPageFragment.filterExecutorSelectedValue = value
            }
        }

        fragment.createKindsList()
        // Unlike getFilterDialogSelectedValues, this passes the list fragment's current lines into
        // the builder.
        fragment.createLinesAndExecutorsList(ticketsListFragment.currentTicketsLines)

        (navigator as IBasedNavigator).showNonBlockingDialog(null, fragment, arrayOf<DialogButtonModel>(), true) {
            if(it == 10 && controller.isSearchFieldActive){
                controller.requestFocus()
            }
        }
    }

    /**
     * Runs on bgDispatcher so the name lookups stay off the UI thread. Each controller call is
     * wrapped in withContext on the fragment's context. Existing markers are always cleared first,
     * so a null state leaves the page with no markers.
     */
    private fun createFilterMarkers(state: TicketsFilterStateData?): Job = launch(bgDispatcher) {
        withContext(this@TicketsPageFragment.coroutineContext) {
            controller.clearFilterMarkers()
        }

        if(state == null){
            return@launch
        }

        // Example: statusId "all_open" plus priority "HIGH" gives two filter markers,
        // markersNumber becomes 2, and a reset marker is added, so three markers go to the
        // controller.
        var markersNumber = 0
        val markers = ArrayList<FilterMarker>()

        // "all_open" and "all_closed" get translated names plus their locale keys. Any other id is
        // looked up and shown by the status's own name, with a null locale code.
        state.statusId?.let { statusId ->
            if(statusId == "all_open")
                createFilterMarker(state, tr("ticket_status_filter.all_open"), "ticket_status_filter.all_open", FilterMarkerType.STATUS).also{
                    markers.add(it)
                }
            else
                if(statusId == "all_closed")
                    createFilterMarker(state, tr("ticket_status_filter.all_closed"), "ticket_status_filter.all_closed", FilterMarkerType.STATUS).also{
                        markers.add(it)
                    }
                else {
                    val status = ticketsInteractor.getStatusById(statusId)
                    createFilterMarker(state, status.name, null, FilterMarkerType.STATUS).also{
                        markers.add(it)
                    }
                }

            markersNumber++
        }

        // priority must be the exact name of a TicketPriority constant; valueOf throws
        // IllegalArgumentException for any other string.
        state.priority?.let { priority ->
            val name = when(TicketPriority.valueOf(priority)){
                TicketPriority.LOW -> "tickets.ticket_priority_low"
                TicketPriority.STANDARD -> "tickets.ticket_priority_standard"
                TicketPriority.HIGH -> "tickets.ticket_priority_high"
            }

            createFilterMarker(state, tr(name), name, FilterMarkerType.PRIORITY).also{
                markers.add(it)
            }

            markersNumber++
        }

        state.subscription?.let { subscription ->
            val name = if(subscription == "tracked") "ticket_tracking_filter.tracked" else "ticket_tracking_filter.not_tracked"
            createFilterMarker(state, tr(name), name, FilterMarkerType.SUBSCRIPTION).also{
                markers.add(it)
            }

            markersNumber++
        }

        // Channel, line, kind, type and executor markers show names fetched by id, with no locale
        // code.
        state.channelId?.let { channelId ->
            val channel = ticketDataInteractor.getTicketChannelById(channelId)
            createFilterMarker(state, channel.name, null, FilterMarkerType.CHANNEL).also{
                markers.add(it)
            }

            markersNumber++
        }

        state.lineId?.let { lineId ->
            val line = ticketsInteractor.getSupportLine(lineId)
            createFilterMarker(state, line.name, null, FilterMarkerType.LINE).also{
                markers.add(it)
            }

            markersNumber++
        }

        state.kindId?.let { kindId ->
            val kind = ticketsInteractor.getKindById(kindId)
            createFilterMarker(state, kind.name, null, FilterMarkerType.KIND).also{
                markers.add(it)
            }

            markersNumber++
        }

        state.typeId?.let { typeId ->
            val type = ticketsInteractor.getTypeById(typeId)
            createFilterMarker(state, type.name, null, FilterMarkerType.TYPE).also{
                markers.add(it)
            }

            markersNumber++
        }

        state.executorId?.let { executorId ->
            val agent = ticketsInteractor.getShortAgent(executorId)
            createFilterMarker(state, agent.surnameShortName, null, FilterMarkerType.EXECUTER).also{
                markers.add(it)
            }

            markersNumber++
        }

        // Any other customer id gets the key "?", which is passed to tr unchanged.
        state.customerId?.let { customerId ->
            val name = when(customerId){
                "my_company" -> "ticket_customer_filter.my_company"
                "other_companies" -> "ticket_customer_filter.other_companies"
                else -> "?"
            }

            createFilterMarker(state, tr(name), name, FilterMarkerType.CUSTOMER).also{
                markers.add(it)
            }

            markersNumber++
        }

        // The reset marker is added last, and only when at least one filter marker exists. With no
        // filters, no markers are added and the filter count indicator is set to 0.
        if(markersNumber > 0){
            val resetName = "ticket_filter_element.marker_reset_all"
            createFilterMarker(state, tr(resetName), resetName, FilterMarkerType.RESET_FILTERS).also{
                markers.add(it)
            }

            withContext(this@TicketsPageFragment.coroutineContext) {
                controller.addFilterMarkers(markers)
            }
        }else{
            withContext(this@TicketsPageFragment.coroutineContext) {
                controller.setValueIndicatorFilterCount(0)
            }
        }
    }

    private fun createFilterMarker(filterState: TicketsFilterStateData,
                                   name: String,
                                   localeCode: String?,
                                   type: FilterMarkerType): FilterMarker{

        // Every marker from one createFilterMarkers call holds the same state object. Closing a
        // marker hands that object to removeFilter.
        return FilterMarker(name, localeCode, type, filterState).apply {
            setOnCloseAction{ filterType, state ->
                removeFilter(filterType, state)
            }

            // After each width change the controller re-checks how the markers are arranged.
            widthProperty().addListener{ observable, oldValue, newValue ->
                controller.checkMoveFilterMarkers()
            }
        }
    }

    /**
     * One entry for each filter field shown as a marker, plus RESET_FILTERS for the reset-all
     * marker.
     */
    enum class FilterMarkerType{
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

    /**
     * Changes the given state object in place. Line, kind and executor also reset the remembered
     * dialog selection, so the next filter dialog does not bring the removed value back.
     */
    private fun removeFilter(filter: FilterMarkerType, state: TicketsFilterStateData){
        when(filter){
            FilterMarkerType.STATUS -> state.statusId = null
            FilterMarkerType.PRIORITY -> state.priority = null
            FilterMarkerType.CHANNEL -> state.channelId = null
            FilterMarkerType.LINE -> {
                state.lineId = null
                filterLineSelectedValue = Pair(null, null)
            }
            FilterMarkerType.KIND -> {
                state.kindId = null
                filterKindSelectedValue = Pair(null, null)
            }
            FilterMarkerType.TYPE -> state.typeId = null
            FilterMarkerType.EXECUTER -> {
                state.executorId = null
                filterExecutorSelectedValue = Pair(null, null)
            }
            FilterMarkerType.CUSTOMER -> state.customerId = null
            FilterMarkerType.SUBSCRIPTION -> state.subscription = null
            FilterMarkerType.RESET_FILTERS -> {
                state.statusId = null
                state.priority = null
                state.subscription = null
                state.channelId = null
                filterLineSelectedValue = Pair(null, null)
                state.lineId = null
                filterKindSelectedValue = Pair(null, null)
                state.kindId = null
                state.typeId = null
                filterExecutorSelectedValue = Pair(null, null)
                state.executorId = null
                state.customerId = null
            }
        }

        // The controller removes the markers directly instead of rebuilding them. After that, the
        // changed state is saved and applied to the list.
        if(filter == FilterMarkerType.RESET_FILTERS){
            controller.removeAllFilters()
        }else {
            controller.removeFilterMarker(filter)
        }

        applyNewFilterState(state)
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Example: after (CONNECTED, true) the selections are preloaded and the flag stays true;
        // the next (CONNECTED, false) preloads again and then clears the flag, so a later
        // (CONNECTED, false) does nothing.
        if(connectionState == ConnectionState.CONNECTED && firstConnection){
            getFilterDialogSelectedValues()
        }

        firstConnection = isFirstConnectionAfterStart
    }

    /**
     * Agent updates need no handling on this page.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {}

    override fun onScreenDPIChange() {
        // The controller repaints its icons after a screen DPI change.
        controller.repaintIcons()
    }
}
