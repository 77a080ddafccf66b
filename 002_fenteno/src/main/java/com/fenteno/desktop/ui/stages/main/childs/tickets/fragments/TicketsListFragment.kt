/*
 * Keeps an observable, pageable list of ticket rows for the tickets table and keeps it current.
 * Pages come from the local cache, the cloud or both. Each page is ordered by the current sort
 * method and bounded by the oldest timestamp loaded so far, and is turned into row models and
 * merged into the shared list under one mutex. XMPP and app events then add, update or remove
 * single rows, mostly under that same mutex, with row changes switched onto the fragment's own
 * coroutine context. Filter state, search text and sort method feed every reload, and a set of
 * hover handlers turns row fields into tooltips.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketsFilterModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import java.util.Date
import javafx.beans.Observable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

/**
 * Receives XMPP and app events; it subscribes to both on first show and unsubscribes in onDestroy.
 *
 *  Список тикетов
 *
 * Fragment behind the tickets table. Each hover handler looks a ticket up by id and returns true
 * only when it showed a tooltip.
 *
 * Receives XMPP ticket, agent and connection events plus DPI and deadline updates that affect the
 * tickets list.
 */
class TicketsListFragment : AppBaseFragment<TicketsListController, IFragment>(),
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    XmppNssEventListener,
    XmppCompetenceEventListener,
    XmppAgentListener,
    XmppFilesTicketEventListener,
    IScreenDpiChangeListener,
    IUpdateTicketListDeadlineListener {

    /**
     * Controller built in init around this fragment. getController and attachToContainer hand it
     * out, and onDestroy destroys it.
     */
    private val _controller: TicketsListController
    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    /**
     * Serialises multi-step reads and changes of tickets: page merges, event-driven row updates,
     * sort application and deadline refresh all take it, so a cloud page cannot interleave with a
     * single-ticket update on the same row.
     */
    private val ticketsMutex = Mutex()

    /**
     * Rows shown in the table. The extractor makes the list report an update whenever isTheme,
     * isActiveTheme or criticalTickets of an item changes. The sorted and filtered views from
     * getList then re-evaluate that row without it being removed and re-added.
     */
    val tickets: ObservableList<TicketListItemModel> =
        FXCollections.observableArrayList {
            arrayOf(it.isTheme, it.isActiveTheme, it.criticalTickets)
        }

    /**
     * Navigation hooks set from outside through the setOn... methods. Each stays null until set,
     * and the calls that use them do nothing while it is null.
     */
    private var onShowTicketRequest: ((id: String) -> Unit)? = null
    private var onGoToClientUserChatRequest: ((userId: String) -> Unit)? = null
    private var onGoToSupportLineChatRequest: ((userId: String) -> Unit)? = null

    /**
     * Text of the latest search. makeSearch stores it, applyFilterState reuses it, and
     * dataObtainFromCache passes it to the cache query.
     */
    private var currentSearchQuery = ""
    /**
     * Null until the first applySortMethod with a non-null sort. That first call loads from both
     * cache and cloud; later calls reload from one source and pass the update callback.
     */
    var currentSortMethod: TicketsSort? = null
    /**
     * Paging cursor: the sort time of the last row of the last page, used as the upper bound of
     * the next request. Null means start from now: loadMoreTickets fills it with DateTime.now(),
     * and applySortMethod clears it to restart paging.
     */
    private var oldestLoadedTimestamp: DateTime? = null
    /**
     * Last row of the last loaded page. checkForNeedLoadAfterScroll compares the last visible row
     * against it, so scroll-triggered loading stays off while it is null.
     */
    private var oldestLoadedItem: TicketListItemModel? = null

    /**
     * Stops overlapping page loads in loadFromOldestTimeStamp and checkForNeedLoadAfterScroll.
     * Both load error paths reset it to false so a later load can start.
     */
    internal var nowLoading = false
    /**
     * Set once no more pages are expected. applySortMethod resets it to false for a fresh paging
     * run.
     */
    internal var fullyLoaded: Boolean = false
    /**
     * Page size passed to the cache and server queries.
     */
    internal val loadLimit: Int = 50

    /**
     * Kept so a newer search or cloud load can cancel the older one, and so a cloud load can wait
     * for a running cache load first.
     */
    private var searchJob: Job? = null
    internal var loadTicketsFromCacheJob: Job? = null
    private var loadTicketsFromServerJob: Job? = null
    /**
     * Active filter: applyFilterState writes it, the cache and server queries read its fields, and
     * getList uses its predicate.
     */
    val filterModel = TicketsFilterModel()

    /**
     * Set in init. It is passed to loadMoreTickets when a sort is reapplied, so
     * updateTicketsFromCallback runs after that reload has been put in the table.
     */
    private var afterUpdateTicketsCallback: (() -> Unit)? = null

    /**
     * ID текущей организации пользователя
     */
    var currentUserCounterpartId: String = ""
    /**
     * Read synchronously in init. dataObtainFromCache and checkChatIsAvailable compare ticket
     * initiators against it.
     */
    var currentUserId: String = ""

    /**
     * Becomes true on the first onAfterShow or onAppear. It keeps listener registration to a
     * single time and lets connection events trigger a reload only after the view has been shown.
     */
    var firstShowFlag = false
    /**
     * True until the first cloud page that has rows arrives while the table already has rows. That
     * page is then used to drop rows the cloud did not return.
     */
    var firstCloudRequest = true

    companion object {
        private const val TAG = "TicketsListFragment"
    }

    override fun getController(): TicketsListController {
        return _controller
    }

    init {
        // Must run before any interactor is touched, because the lateinit interactor fields are
        // filled only by this call.
        ConnectApplication.logicComponent.inject(this)
        _controller = TicketsListController(this)
        // Wraps updateTicketsFromCallback in a coroutine on the fragment's own context, so it can
        // be passed as a plain () -> Unit to loadMoreTickets.
        afterUpdateTicketsCallback = {
            launch(coroutineContext) {
                updateTicketsFromCallback(this@TicketsListFragment)
            }
        }
        // The counterpart id is fetched in the background and written to both filterModel and
        // currentUserCounterpartId. Until it arrives, the field keeps its initial value and the
        // owner check in dataObtainFromCache compares against that.
        launch(bgDispatcher) {
            filterModel.setCurrentUserCounterpartId(ticketsInteractor.getCurrentUserCounterpartId().also {
                currentUserCounterpartId = it
            })
        }
        currentUserId = ticketsInteractor.getCurrentUserId()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Runs before every show, so the treatment marks of all rows are recomputed each time the
        // view comes up.
        launch(coroutineContext) {
            recheckTreatmentSelection()
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Listeners are registered only on the first show, and onDestroy removes them. Without
        // this check, each show would register the fragment again.
        if (!firstShowFlag) {
            xmppInteractor.addXmppEventListener(this)
            appEventsInteractor.addEventListener(this)
        }
        firstShowFlag = true
    }

    override fun onDestroy() {
        // Unregisters from both event sources first, then tears down the controller and the base
        // class.
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
        _controller.onDestroy()
        super.onDestroy()
    }

    /**
     * Lets the caller place the controller into its own container. The injector receives the same
     * instance that getController returns.
     */
    fun attachToContainer(injector: (controller: TicketsListController) -> Unit) {
        injector(_controller)
    }

    override fun getNameFragment(): String = this::class.java.name

    /**
     * Debounced search: a new call cancels a search that is still waiting or running, pauses via
     * delayOnMain, runs searchTickets on the fragment's context, then reapplies the given sort or
     * the current one. Example: calls with "a" and then "ab" in quick succession leave only the
     * "ab" search running, if the second arrives during the pause.
     */
    fun makeSearch(query: String, sortMethod: TicketsSort? = null) {
        currentSearchQuery = query
        if (searchJob?.isActive == true) {
            searchJob?.cancel()
        }
        searchJob = launch(bgDispatcher) {
            delayOnMain(this, 100)
            withContext(this@TicketsListFragment.coroutineContext) {
                searchTickets(query, this@TicketsListFragment)
            }
            // If both sortMethod and currentSortMethod are null, applySortMethod returns at once,
            // so no reload happens before any sort was chosen.
            applySortMethod(sortMethod ?: currentSortMethod)
        }
    }

    /**
     * Источник загрузки тикетов
     */
    enum class LoadMode {
        /** Загрузка из локального кеша БД */
        FROM_CACHE,
        /** Загрузка через облако */
        FROM_CLOUD,
        /** Загрузка из локального кеша и через облако */
        FROM_CACHE_AND_CLOUD
    }

    /**
     * Restarts paging for the given sort. It clears the cursor and the fully-loaded flag, runs
     * applySortMethodInner under the mutex on the fragment's context, then loads the first page.
     * The first sort ever applied loads cache plus cloud (cloud only when connected) without a
     * callback. Later sorts load from a single source and pass afterUpdateTicketsCallback. A null
     * sort does nothing.
     */
    suspend fun applySortMethod(sortMethod: TicketsSort?) {
        if (sortMethod == null) return
        fullyLoaded = false
        oldestLoadedItem = null
        oldestLoadedTimestamp = null

        // Taken so the inner step never runs while a page merge or event update is changing
        // tickets.
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                        applySortMethodInner(sortMethod)
            }
        }

        // currentSortMethod is set before loadMoreTickets starts, because the launched load reads
        // it both to query and to pick the cursor field.
        if (currentSortMethod == null) {
            currentSortMethod = sortMethod
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CACHE_AND_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        } else {
            currentSortMethod = sortMethod
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD, afterUpdateTicketsCallback ?: {})
            else
                loadMoreTickets(LoadMode.FROM_CACHE, afterUpdateTicketsCallback ?: {})
        }
    }

    /**
     * Loads the next page from the cursor unless a load is running or everything is loaded. It
     * shows the progress placeholder first, then uses the cloud when connected and the cache
     * otherwise.
     */
    fun loadFromOldestTimeStamp() {
        if (!nowLoading && !fullyLoaded) {
            setProgressBarPlaceholder()
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        }
    }

    /**
     * Asks for the next page when the last visible row is at or older than the last loaded row,
     * meaning the user reached the end of what is loaded. Example: if the oldest loaded row is at
     * 10:00, a last visible row at 10:00 loads more, while one at 11:00 does nothing.
     */
    fun checkForNeedLoadAfterScroll(lastVisibleItem: BaseTicketModel) {
        if (!nowLoading
            && !fullyLoaded
            && oldestLoadedItem != null
            && lastVisibleItem.dateTimeForSort.get()!! <= oldestLoadedItem!!.dateTimeForSort.get()
        ) {
            setProgressBarPlaceholder()
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        }
    }

    /**
     * Builds one page from the local database using every filterModel field, the search text and
     * the PROVIDED line type. currentSortMethod and oldestLoadedTimestamp must already be set, or
     * the !! throws.
     */
    private suspend fun dataObtainFromCache(): List<TicketListItemModel> {
        val ticketsListFromDB = ticketsInteractor.getTicketsFromCache(
            filterModel.statusIdList,
            filterModel.lineId,
            filterModel.kindId,
            filterModel.typeId,
            filterModel.executorId,
            filterModel.counterpartInitiatorId,
            filterModel.customerId,
            filterModel.priority,
            currentSortMethod!!,
            oldestLoadedTimestamp!!,
            loadLimit,
            currentSearchQuery,
            SupportLineType.PROVIDED,
            filterModel.subscription
        )

        // Keep only tickets owned by the user's counterpart or initiated by the user
        return ticketsListFromDB
            .filter { (it.ownerID == currentUserCounterpartId) || (currentUserId == it.initiator.id) }
            .map { createTicketModel(it) }
    }

    /**
     * Same page query against the server with the same filter fields and the search text. Unlike
     * the cache version, it keeps every returned ticket. It also needs currentSortMethod and
     * oldestLoadedTimestamp set.
     */
    private suspend fun dataObtainFromServer(): List<TicketListItemModel> {
        val ticketsList = ticketsInteractor.getTicketsFromServer(
            filterModel.statusIdList,
            filterModel.lineId,
            filterModel.kindId,
            filterModel.typeId,
            filterModel.executorId,
            filterModel.counterpartInitiatorId,
            filterModel.customerId,
            filterModel.priority,
            currentSortMethod!!,
            oldestLoadedTimestamp!!,
            loadLimit,
            filterModel.subscription,
            currentSearchQuery
        )

        return ticketsList.map { createTicketModel(it) }
    }

    /**
     * Starts a page load in the background, with the cursor defaulting to now if unset. For
     * FROM_CLOUD, a running cloud load is cancelled and a running cache load is awaited, so cache
     * rows land first and cloud rows can overwrite them. FROM_CACHE_AND_CLOUD starts both sources
     * without that wait. Each source runs as a child coroutine that moves the cursor and merges
     * its rows.
     */
    private fun loadMoreTickets(mode: LoadMode, callback: () -> Unit = {}) =
            launch(bgDispatcher) {
                if (oldestLoadedTimestamp == null) oldestLoadedTimestamp = DateTime.now()

                if (mode == LoadMode.FROM_CLOUD) {
                    if (loadTicketsFromServerJob?.isActive == true) {
                        loadTicketsFromServerJob?.cancel()
                    }

                    if (loadTicketsFromCacheJob?.isActive == true) {
                        loadTicketsFromCacheJob?.join()
                    }
                }

                // This try covers only starting the child coroutines. Failures inside a child are
                // handled by catchLoadError, which is why every child body is wrapped in it.
                try {
                    when (mode) {
                        LoadMode.FROM_CACHE -> {
                            LogUtils.info("TicketsListFragment", "Load ticket from cache")
                            loadTicketsFromCacheJob = launch(bgDispatcher) { catchLoadError {
                                val newTickets = ticketsInteractor.getTicketsFromCache(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, false)
                            } }
                        }
                        LoadMode.FROM_CLOUD -> {
                            LogUtils.info("TicketsListFragment", "Load tickets from cloud")
                            loadTicketsFromServerJob = launch(bgDispatcher) { catchLoadError {
                                val newTickets = ticketsInteractor.getTicketsFromCloud(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, true)
                            } }
                        }
                        LoadMode.FROM_CACHE_AND_CLOUD -> {
                            LogUtils.info("TicketsListFragment", "Load tickets from cache and cloud")
                            loadTicketsFromCacheJob = launch(bgDispatcher) { catchLoadError {
                                val newTickets = ticketsInteractor.getTicketsFromCache(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, false)
                            } }
                            // Both children share the cursor, so whichever calls
                            // defineOldestTimestamp last decides where the next page starts.
                            loadTicketsFromServerJob = launch(bgDispatcher) { catchLoadError {
                                val newTickets = ticketsInteractor.getTicketsFromCloud(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, true)
                            } }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.warning("TicketsListFragment", "Problem during load new tickets: $e")
                    nowLoading = false
                    withContext(this@TicketsListFragment.coroutineContext) {
                        handleLoadError()
                    }
                }
            }

    /**
     * Runs a load body and turns a failure into a logged warning, a reset of nowLoading and a
     * handleLoadError call on the fragment's context. CancellationException is rethrown, so
     * cancelling a job still stops it instead of being reported as a load error.
     */
    private suspend fun catchLoadError(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils.warning("TicketsListFragment", "Problem during load new tickets: $e")
            nowLoading = false
            withContext(this@TicketsListFragment.coroutineContext) {
                handleLoadError()
            }
        }
    }

    /**
     * Moves the paging cursor to the last row of a page, reading the creation time under CREATION
     * sort and the change time otherwise; a null time falls back to now. Example: under CREATION,
     * a page ending with a ticket created at 09:30 makes the next request start at 09:30. An empty
     * page resets the cursor to now and clears oldestLoadedItem, which stops scroll-triggered
     * loading.
     */
    private fun defineOldestTimestamp(list: List<TicketListItemModel>) {
        if (list.isEmpty()) {
            oldestLoadedTimestamp = DateTime.now()
            oldestLoadedItem = null
            return
        }

        oldestLoadedItem = list.last()

        val type =
                if (currentSortMethod == TicketsSort.CREATION)
                    list.last().createDateTime.get()
                else
                    list.last().changeDateTime.get()

        oldestLoadedTimestamp = type ?: DateTime.now()
    }

    /**
     * Merges a page into tickets under the mutex. A row with the same id is replaced only when it
     * is not equal to the new model, and unknown ids are appended. Only the first non-empty cloud
     * page that meets a non-empty table also removes rows whose ids it lacks. finishPutTickets
     * runs after the lock is released.
     */
    private suspend fun putTicketsInTable(callback: () -> Unit, list: List<TicketListItemModel>, isCloudLoading: Boolean) {

        ticketsMutex.withLock {

            val ticketToDelete = arrayListOf<TicketListItemModel>()

            if (isCloudLoading) {
                if (firstCloudRequest && list.isNotEmpty()) {
                    if (tickets.isNotEmpty()) {
                        // firstCloudRequest flips only here, so an empty cloud page or an empty
                        // table leaves the check armed for the next cloud page.
                        firstCloudRequest = false
                        // Example: the table holds A, B and C from the cache and the cloud page
                        // holds A, C and D. B is removed, A and C are replaced if they differ, D
                        // is appended, and loadTicket is then called for B.
                        val idsFromLoadTickets = list.map { it.id }
                        tickets.forEach {
                            if (!idsFromLoadTickets.contains(it.id))
                                ticketToDelete.add(it)
                        }
                        LogUtils.info("TicketsListFragment", "Remove ${ticketToDelete.size} tickets from table")
                        tickets.removeAll(ticketToDelete)
                    }
                }
            }

            LogUtils.info("TicketsListFragment", "Put ${list.size} tickets to table")

            list.forEach { ticketModel ->
                val currentCachedItem = tickets.firstOrNull { it.id == ticketModel.id }

                if (currentCachedItem != null) {
                    if (currentCachedItem != ticketModel) {
                        // Row changes go through the fragment's context while the lock is still
                        // held.
                        withContext(coroutineContext) { replaceTicket(currentCachedItem, ticketModel) }
                    }
                } else {
                    withContext(coroutineContext) { addTicket(ticketModel) }
                }
            }

            // Removed rows are reloaded by id only after the whole page is merged, still inside
            // the lock.
            ticketToDelete.forEach { ticketsInteractor.loadTicket(it.id) }
        }

        // Outside the lock, so the work done there does not hold ticketsMutex.
        withContext(coroutineContext) { finishPutTickets(callback) }
    }

    override val uiElement = UiElement.TICKETS_LIST

    /**
     * Once initialised, each appearance focuses the table, marks the view as shown and asks the
     * registered deadline listener, if any, to refresh deadlines.
     */
    override fun onAppear(firstTime: Boolean) {
        if (isInit) {
            controller?.requestFocus()
            if (!firstShowFlag) {
                firstShowFlag = true
            }
            eventsManager.updateTicketListDeadlineListener?.updateTicketListDeadline()
        }
    }

    /**
     * Turns a ticket entity into a row. yield comes first and checks for cancellation, so
     * cancelling a load stops between rows. Initiator post and department must be set before
     * defineSecondLineText, which reads them; a null department becomes "". closeTime is set only
     * for finished or cancelled tickets, and calcAndChangeErrorDeadline passes it on.
     */
    private suspend fun createTicketModel(entity: TicketEntity): TicketListItemModel {
        yield()
        val ticketModel = TicketListItemModel(entity, currentSortMethod)
        ticketsInteractor.getAgent(ticketModel.initiatorId.get()).let {
            ticketModel.initiatorPost = it.post
            ticketModel.initiatorDepartment = it.departmentName ?: ""
        }
        defineSecondLineText(ticketModel)
        getSupportLine(ticketModel.supportLineId.get()).let {
            ticketModel.supportLineAvatar.set(it.avatarSmall)
            ticketModel.supportLineName.set(it.name)
        }
        if (entity.ticketStatus.type == TicketStatusEntity.Type.FINISHED || entity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED) {
            ticketModel.closeTime = entity.updateTime
        }
        return ticketModel
    }

    /**
     * Picks the second line under initiator and executor. Post wins if it is non-empty and the
     * person belongs to the current user's counterpart, then department under the same condition,
     * otherwise the counterpart name. Example: an executor from another company with post
     * "Engineer" shows the counterpart name with meaning COUNTERPART. It also fills the line's
     * counterpart name and whether the initiator has an open treatment on that line.
     */
    private suspend fun defineSecondLineText(ticketModel: TicketListItemModel) {
        val currentUserCounterpart = ticketsInteractor.getCurrentUserCounterpartId()
        with(ticketModel) {
            val isInitiatorFromMyCompany = counterpartInitiatorId == currentUserCounterpart
            initiatorSecondLineMeaning.set(
                if (initiatorPost.isNotEmpty() && isInitiatorFromMyCompany) {
                    initiatorSecondLine.set(initiatorPost)
                    SecondLineMeaning.POST
                } else {
                    if (initiatorDepartment.isNotEmpty() && isInitiatorFromMyCompany) {
                        initiatorSecondLine.set(initiatorDepartment)
                        SecondLineMeaning.DEPARTMENT
                    } else {
                        initiatorSecondLine.set(counterpartInitiator.get())
                        SecondLineMeaning.COUNTERPART
                    }
                }
            )

            // The executor's post and department are loaded here, while the initiator's were set
            // by createTicketModel before this call.
            ticketsInteractor.getAgent(executorId.get()).let {
                executorPost = it.post
                executorDepartment = it.departmentName ?: ""
            }

            val isExecutorFromMyCompany = executorCounterpartId == currentUserCounterpart
            executorSecondLineMeaning.set(
                if (executorPost.isNotEmpty() && isExecutorFromMyCompany) {
                    executorSecondLine.set(executorPost)
                    SecondLineMeaning.POST
                } else {
                    if (executorDepartment.isNotEmpty() && isExecutorFromMyCompany) {
                        executorSecondLine.set(executorDepartment)
                        SecondLineMeaning.DEPARTMENT
                    } else {
                        executorSecondLine.set(executorCounterpart)
                        SecondLineMeaning.COUNTERPART
                    }
                }
            )

            supportLineCounterpart.set(getSupportLineCounterpartName(supportLineId.get()))
            initiatorTreatmentIsActive.set(
                getClientTreatmentActivity(
                    initiatorId.get(),
                    supportLineId.get()
                )
            )
        }
    }

    fun getSupportLine(lineId: String): BaseSupportLineEntity {
        return ticketsInteractor.getSupportLine(lineId)
    }

    fun getSupportLineCounterpartName(lineId: String): String {
        return ticketsInteractor.getSupportLineCounterpartName(lineId)
    }

    /**
     * Any failure of the lookup counts as no open treatment, so a failing lookup does not stop the
     * row from being built.
     */
    fun getClientTreatmentActivity(clientId: String, lineId: String): Boolean {
        return try {
            ticketsInteractor.clientHasOpenedTreatment(clientId, lineId)
        } catch (e: Exception) {
            false
        }
    }

    fun getList(): ObservableList<TicketListItemModel> {
        // Returns a new sorted-then-filtered view on each call. Sorting uses the natural ordering
        // of the row models, and the predicate passed is the one filterModel holds at the moment
        // of the call.
        return tickets.sorted().filtered(filterModel.predicate)
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // A reconnect reloads with the current sort, but only after the first show; while no sort
        // is set, applySortMethod does nothing.
        if (connectionState == ConnectionState.CONNECTED && firstShowFlag) 
            applySortMethod(currentSortMethod)
    }

    /**
     * Builds the row from the cache before taking the lock, so the agent and line lookups do not
     * hold ticketsMutex. Under the lock it then updates the row with the same id or appends a new
     * one.
     */
    private suspend fun addOrUpdateTicket(ticketId: String) {
        val ticketEntity = ticketsInteractor.getTicketFromCache(ticketId)
        val ticketModel = createTicketModel(ticketEntity)
        ticketsMutex.withLock {
            val ticketBind = tickets.find { it.id == ticketId }
            if (ticketBind != null)
                withContext(coroutineContext) {
                    updateTicketItem(ticketBind, ticketModel, this@TicketsListFragment)
                }
            else
                withContext(coroutineContext) {
                    tickets.add(ticketModel)
                }
        }
    }

    override suspend fun onTicketAdd(ticketId: String) {
        // Add, update and new-message events all rebuild the row from the cache.
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketKindUpdate(ticketKindID: String) {
        // The kind entity is fetched once before locking and applied to every row of that kind.
        val newTicketKindEntity = ticketsInteractor.getKindById(ticketKindID)
        ticketsMutex.withLock {
            tickets.forEach {
                if (it.kindId == ticketKindID) {
                    withContext(coroutineContext) {
                        updateTicketKind(it, newTicketKindEntity)
                    }
                }
            }
        }
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        // Same pattern as kinds: one lookup, then every row of that type is updated.
        val ticketsInTypes = ticketsInteractor.getTypeById(ticketTypeID)
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.typeId == ticketTypeID) {
                    withContext(coroutineContext) {
                        ticketListItemModel.updateTypeInTicket(ticketsInTypes)
                    }
                }
            }
        }
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        // Same pattern for statuses: one lookup, then every row in that status is updated.
        val ticketsInStatuses = ticketsInteractor.getStatusById(ticketStatusID)
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.statusId == ticketStatusID) {
                    withContext(coroutineContext) {
                        ticketListItemModel.updateStatusInTicket(ticketsInStatuses)
                    }
                }
            }
        }
    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        // forEach visits all rows, so every row carrying this id gets the new shadowing state.
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.id == ticketId) {
                    withContext(coroutineContext) {
                        ticketListItemModel.setTicketShadowing(state)
                    }
                }
            }
        }
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
        ticketsMutex.withLock {
            tickets.forEach {
                if (it.id == ticketId) {
                    withContext(coroutineContext) {
                        it.markMessagesRead()
                    }
                }
            }
        }
    }

    override suspend fun onTicketMessageRemove(
        ticketId: String,
        messageId: String,
    ) {
    }

    override suspend fun updateAgent(
        agentId: String,
        isOwn: Boolean,
    ) {
        // The agent is fetched once before locking, then handed to updateAgentInList on the
        // fragment's context.
        val agent = ticketsInteractor.getAgent(agentId)
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                updateAgentInList(agentId, agent)
            }
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean,
    ) {
        // Only rows whose initiator counterpart matches get the new name; executor counterparts
        // are not touched here.
        val name = ticketsInteractor.counterpartName(counterpartId)
        ticketsMutex.withLock {
            tickets.forEach {
                if (it.counterpartInitiatorId == counterpartId) {
                    withContext(coroutineContext) {
                        it.updateCounterpart(name)
                    }
                }
            }
        }
    }

    /**
     * Controller behind the selection, placeholder, tooltip and table-state calls in the rest of
     * this class.
     */
    override val controller: TicketsListController = TicketsListController()

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // The line and its counterpart name are looked up once before taking the lock, then
        // applied to every row on that line.
        val supportLine = getSupportLine(supportLineId)
        val counterpartName = getSupportLineCounterpartName(supportLineId)

        ticketsMutex.withLock {
            tickets.forEach { ticketModel ->
                if (ticketModel.supportLineId.get() == supportLineId) {
                    withContext(this@TicketsListFragment.coroutineContext) {
                        updateSupportLineTicket(ticketModel, supportLine, counterpartName)
                    }
                }
            }
        }
    }

    fun setOnShowTicketRequest(event: (String) -> Unit) {
        this.onShowTicketRequest = event
    }

    fun openTicket(ticketId: String) {
        // Selection is cleared before the request is passed on.
        controller.clearSelection()
        onShowTicketRequest?.invoke(ticketId)
    }

    fun setOnGoToClientUserChatRequest(event: (String) -> Unit){
        this.onGoToClientUserChatRequest = event
    }

    fun setOnGoToSupportLineChatRequest(event: (String) -> Unit){
        this.onGoToSupportLineChatRequest = event
    }

    fun goToClientUserChat(initiatorID : String, supportLineID : String) {
        // Opens the client chat only when a handler is set and checkClientIsConnected reports the
        // client as connected. If that lookup fails, nothing happens.
        onGoToClientUserChatRequest?.let {
            checkClientIsConnected(initiatorID, supportLineID, { connected -> if (connected) it(initiatorID) })
        }
    }

    fun goToSupportLineChat(supportLineId: String){
        onGoToSupportLineChatRequest?.invoke(supportLineId)
    }

    fun setProgressBarPlaceholder() {
        controller.setProgressBarPlaceholder()
    }

    fun setEmptyListPlaceholder(){
        controller.setEmptyListPlaceHolder()
    }

    suspend fun saveTableStateToCache(state: String)
        = ticketsInteractor.saveTicketsTableState(state)

    fun getTableStateFromCache() =
        ticketsInteractor.getTicketsTableState()

    /**
     * Every hover handler follows one rule: find the row by id, show a tooltip with a localized
     * title, and return true only if a tooltip was shown. An unknown id returns false.
     */
    fun onTicketNumberHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.number")
        val text = ticket.number
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketPriorityIconHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_tooltip.priority_description")
        // Any priority other than HIGH, STANDARD or LOW, null included, is described as standard.
        val text = when (ticket.priority.get())
        {
            TicketPriority.HIGH -> tr("ticket_tooltip.high_priority")
            TicketPriority.STANDARD -> tr("ticket_tooltip.standard_priority")
            TicketPriority.LOW -> tr("ticket_tooltip.low_priority")
            else -> tr("ticket_tooltip.standard_priority")
        }
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketCreateTimeHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_tooltip.created_at")
        // A row without a creation time gets no tooltip and returns false, as in
        // onTicketLastModificationHover.
        val text = ticket.createDateTime.get()?.toString("HH:mm dd.MM.yyyy") ?: return false
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketSummaryHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.summary")
        val text = ticket.summary.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketTypeHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.type")
        val text = ticket.type.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketStatusHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.status")
        val text = ticket.statusName.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketInitiatorHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.initiator")
        val text = ticket.initiator.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onInitiatorPostHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorPost, tr("chat.side_post"))
            return true
        }
        return false
    }

    fun onInitiatorDepartmentHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorDepartment, tr("profile.department_name"))
            return true
        }
        return false
    }

    fun onTicketInitiatorCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(
                it.counterpartInitiator.get(),
                tr("ticket_tooltip.counterpart")
            )
            return true
        }
        return false
    }

    fun onTicketExecutorHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.executor.get(), tr("ticket_field.executor"))
            return true
        }
        return false
    }

    fun onExecutorPostHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorPost, tr("chat.side_post"))
            return true
        }
        return false
    }

    fun onExecutorDepartmentHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorDepartment, tr("profile.department_name"))
            return true
        }
        return false
    }

    fun onExecutorCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it?.id == ticketId }?.let {
            controller.showPlainTooltip(it.executorCounterpart, tr("ticket_tooltip.counterpart"))
            return true
        }
        return false
    }

    fun onTicketLineHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.supportLineName.get(), tr("ticket_field.line"))
            return true
        }
        return false
    }

    fun onTicketLineCounterpartHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(
                it.supportLineCounterpart.get(),
                tr("ticket_tooltip.counterpart")
            )
            return true
        }
        return false
    }

    fun onTicketKindHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.kind.get(), tr("ticket_field.service"))
            return true
        }
        return false
    }

    fun onTicketDeadlineHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.deadline.get(), tr("ticket_field.deadline"))
            return true
        }
        return false
    }

    fun onTicketDurationHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            controller.showPlainTooltip(it.duration.get(), tr("ticket_field.duration"))
            return true
        }
        return false
    }

    fun onTicketLastModificationHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            it.changeDateTime.get()?.toString("HH:mm dd.MM.yyyy")?.let { date ->
                controller.showPlainTooltip(date, tr("ticket_field.last_modification"))
                return true
            }
        }
        return false
    }

    fun onUnreadHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            // Only rows with unread messages get a tooltip; for other rows the handler returns
            // false even though the row exists.
            if (it.hasUnread.get()) {
                controller.showPlainTooltip(
                    tr("ticket_tooltip.has_unread"),
                    tr("ticket_tooltip.unread")
                )
                return true
            }
        }
        return false
    }

    fun onEyeHover(ticketId: String): Boolean {
        tickets.firstOrNull { it.id == ticketId }?.let {
            // Same rule for tracking: only subscribed rows get the tooltip.
            if (it.isSubscribed.get()) {
                controller.showPlainTooltip(
                    tr("ticket_tooltip.tracking_on"),
                    tr("ticket_tooltip.tracking")
                )
                return true
            }
        }
        return false
    }

    fun restoreColumnsStateFromCache() {
        controller.restoreTableState()
    }

    fun runProgressBar() {
        controller.setProgressBarPlaceholder()
    }

    fun applyFilterState(
        filterState: TicketsFilterStateData? = null,
        sortMethod: TicketsSort? = null
    ): TicketsFilterStateData? {
        // Uses the argument, else the interactor's stored state. With neither, it returns null and
        // changes nothing.
        val filterStateToSet = filterState ?: ticketsInteractor.ticketsFilterState ?: return null
        // Turns the status choice into status ids from the user's counterpart. Example: with
        // statuses New, Done (FINISHED) and Rejected (CANCELLED), "all_open" gives [New] and
        // "all_closed" gives [Done, Rejected]. Any other id becomes a one-item list, and null
        // becomes an empty list.
        val statusesIdList = when {
            filterStateToSet.statusId == "all_open" -> {
                ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
                    .filter {
                        it.type != TicketStatusEntity.Type.CANCELLED && it.type != TicketStatusEntity.Type.FINISHED
                    }
                    .map { it.id }
            }

            filterStateToSet.statusId == "all_closed" -> {
                ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
                    .filter {
                        it.type == TicketStatusEntity.Type.CANCELLED || it.type == TicketStatusEntity.Type.FINISHED
                    }
                    .map { it.id }
            }

            filterStateToSet.statusId != null -> arrayListOf(filterStateToSet.statusId!!)

            else -> arrayListOf<String>()
        }
        filterModel.setState(filterStateToSet, statusesIdList)

        // Reruns the search to reload with the new filter, keeping the stored search text so a
        // filter change does not clear it.
        makeSearch(currentSearchQuery, sortMethod)

        return filterStateToSet
    }

    /**
     * Refreshes treatment avatars under the lock. Because && binds tighter than ||, a row matches
     * when forAllTickets is true, or when both its initiator and its line equal the given ones.
     */
    private suspend fun updateAvatarTreatmentSelection(
        clientId: String?,
        lineId: String?,
        forAllTickets: Boolean = false
    ) {
        ticketsMutex.withLock {
            tickets.forEach {
                if ((forAllTickets || it.initiatorId.get() == clientId && it.supportLineId.get() == lineId)) {
                    withContext(coroutineContext) {
                        it.updateAvatarTreatmentSelection(this@TicketsListFragment)
                    }
                }
            }
        }
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Both appointing and removing refresh the avatars of rows with that client on that line.
        updateAvatarTreatmentSelection(userId, supportLineID)
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        updateAvatarTreatmentSelection(userId, supportLineID)
    }

    override suspend fun addAgent(agentId: String) {}

    override suspend fun onCompetenceAdd(supportLineId: String) {
        // An added competence reloads the list with the current sort, while a deleted one only
        // removes that line's rows locally.
        applySortMethod(currentSortMethod)
    }

    override suspend fun onCompetenceDelete(supportLineId: String) {
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                tickets.removeIf {
                    it.supportLineId.get() == supportLineId
                }
            }
        }
    }

    /**
     * Decides whether the chat is available for a row. For the user's own tickets the line must be
     * available; for other tickets the initiator must be in the line. An unknown row or a failed
     * lookup gives false.
     */
    fun checkChatIsAvailable(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull {
            it.id == ticketId
        } ?: return false
        return if (currentUserId == ticket.initiatorId.get()) {
            ticketsInteractor.checkReceivedSupportLineIsAvailable(ticket.supportLineId.get())
        } else {
            try {
                ticketsInteractor.isClientInLine(ticket.initiatorId.get(), ticket.supportLineId.get())
            } catch (e: Exception) {
                LogUtils.warning(TAG, "Can't find client with id = ${ticket.initiatorId.get()}")
                false
            }
        }
    }

    private suspend fun recheckTreatmentSelection() {
        updateAvatarTreatmentSelection(clientId = null, lineId = null, forAllTickets = true)
    }

    override suspend fun deleteAgent(agentId: String) {
        // Marks every row initiated by the deleted agent as having no active treatment.
        withContext(coroutineContext) {
            tickets.filter { it.initiatorId.get() == agentId }
                .forEach { it.initiatorTreatmentIsActive.set(false) }
        }
    }

    /**
     * Distinct pairs of line id and name, in table order. Example: rows on lines L1, L2, L1 give
     * [(L1, name), (L2, name)]; one id seen with two different names gives two pairs.
     */
    fun getCurrentTicketsLines(): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        tickets.forEach {
            val item = it.supportLineId.get() to it.supportLineName.get()
            if (!result.contains(item)) {
                result.add(item)
            }
        }

        return result
    }

    /**
     * For a row already in the table, sets its time to now and reloads its unread count; the count
     * is fetched before switching context. A ticket not yet in the table is added from the cache
     * instead.
     */
    private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
        val model = tickets.firstOrNull { it.id == ticketId }
        if (model != null) {
            val countUnread = ticketsInteractor.getUnreadForTicket(ticketId)
            withContext(coroutineContext) {
                model.time.set(Date().defaultFormat())
                model.unreadMessagesCount.set(countUnread)
            }
        } else {
            addOrUpdateTicket(ticketId)
        }
    }

    override suspend fun onAddFile(fileId: String, ticketId: String) {
        // Adding, expiring or deleting a file all count as a change to the ticket.
        updateTicketChangeTimeToNow(ticketId)
    }

    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        updateTicketChangeTimeToNow(ticketId)
    }

    override suspend fun onDeleteFile(fileId: String, ticketId: String) {
        updateTicketChangeTimeToNow(ticketId)
    }
    override fun onUpdateTicketListDeadline() {
        // Recomputes the deadline error of every row in the background, holding the lock for the
        // whole pass.
        launch(bgDispatcher) {
            ticketsMutex.withLock {
                tickets.forEach { model ->
                    calcAndChangeErrorDeadline(model)
                }
            }
        }
    }
    private suspend fun calcAndChangeErrorDeadline(model: TicketListItemModel) {
        // Only the third value of getLocalizedTicketDeadlineAndError is used, computed from the
        // current deadline and closeTime. The deadline text is written back with its own value.
        val deadlineError = getLocalizedTicketDeadlineAndError(model.deadline.get(), model.closeTime).third
        withContext(coroutineContext) {
            model.deadline.set(model.deadline.get())
            model.showDeadlineError.set(deadlineError)
        }
    }

    fun isTicketTracked(ticketId: String): Boolean {
        // False for a ticket not in the table.
        var result = false
        tickets.find { it.id == ticketId }?.let { model ->
            result = model.isSubscribed.get()
        }
        return result
    }

    fun toggleTrack(ticketId: String) {
        // Sends the inverted state, so an unknown id requests tracking on. The row's isSubscribed
        // is not changed here.
        val trackState = !isTicketTracked(ticketId)
        ticketsInteractor.updateSubscriptionState(ticketId, trackState)
    }

    /**
     * Loads the client user in the background and hands the result to [doAfter]
     * on the fragment's own coroutine context.
     */
    fun checkClientIsConnected(
        initiatorID: String,
        supportLineID: String,
        doAfter: ((value: Boolean) -> Unit)? = null
    ): Job = launch(bgDispatcher) {
        // On failure the error is logged and doAfter is never called, so callers get no answer
        // rather than false.
        try {
            val clientUser = ticketsInteractor.getClientUser(
                initiatorID,
                supportLineID
            )
            withContext(this@TicketsListFragment.coroutineContext) {
                doAfter?.invoke(clientUser.isConnected)
            }
        } catch (exp : Exception) {
            LogUtils.error(
                TAG,
                "Can't find client with id = $initiatorID"
            )
        }
    }

    override fun onScreenDPIChange() {
        // A DPI change reapplies the saved table state.
        controller.restoreTableState()
    }

    // Properties of a ticket item whose changes must refresh the tickets list
    private fun TicketListItemModel.toObservables() = arrayOf<Observable>(
        priority,
        summary,
        type,
        statusType,
        initiator,
        initiatorId,
        initiatorAvatar,
        counterpartInitiator,
        executor,
        executorId,
        executorAvatar,
        supportLineId,
        supportLineAvatar,
        supportLineName,
        duration,
        createDateTime,
        changeDateTime,
        dateTimeForSort,
        deadlineIsError,
        isSubscribed
    )
}
