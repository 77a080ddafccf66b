package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticketpage.controllers.TicketsListController
import com.fenteno.desktop.ticketpage.models.TicketsFilterModel
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils
import com.fenteno.desktop.ui.fragments.BaseFragment
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.joda.time.DateTime

/**
 * The tickets table of the tickets page: loads pages of tickets from the cache and the server for
 * the current sort, filter and search, and keeps the rows in step with the XMPP ticket events.
 */
class TicketsListFragment @Inject constructor(
    private val xmppInteractor: IXmppInteractor,
    internal val ticketsInteractor: ITicketsInteractor,
    private val supportLinesInteractor: ISupportLinesInteractor,
    private val appEventService: IApplicationEventService,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val ticketTimeUtils: TicketTimeUtils,
    override var logService: ILogService,
) : BaseFragment<TicketsListController>(), XmppSupportLineListener, XmppUpdateCounterpartListener,
    XmppUpdateAgentListener, XmppConnectionStateListener, XmppTicketsEventListener, XmppNssEventListener,
    XmppCompetenceEventListener, XmppAgentListener, XmppFilesTicketEventListener, IScreenDpiChangeListener,
    IUpdateTicketListDeadlineListener {

    companion object {
        private const val TAG = "TicketsListFragment"
    }

    /** Where a page of tickets comes from. */
    enum class LoadMode {
        FROM_CACHE,
        FROM_CLOUD,
        FROM_CACHE_AND_CLOUD
    }

    /** The extractor makes the table see a change of any shown value of a row. */
    val tickets: ObservableList<TicketListItemModel> = FXCollections.observableArrayList { it.toObservables() }
    private val filteredTickets = FilteredList(tickets.sorted())
    private val ticketsMutex = Mutex()

    var onShowTicketRequest: ((String) -> Unit)? = null
    var onGoToClientUserChatRequest: ((String) -> Unit)? = null
    var onGoToSupportLineChatRequest: ((String) -> Unit)? = null

    var currentSortMethod: TicketsSort? = null
    private var currentSearchQuery = ""
    private var oldestLoadedTimestamp: DateTime? = null
    private var oldestLoadedItem: TicketListItemModel? = null
    internal var nowLoading = false
    internal var fullyLoaded = false
    internal val loadLimit = 50
    private var searchJob: Job? = null
    internal var loadTicketsFromCacheJob: Job? = null
    private var loadTicketsFromServerJob: Job? = null
    private var firstCloudRequest = true
    val filterModel = TicketsFilterModel()

    var currentUserId: String = ticketsInteractor.getCurrentUserId()
    var currentUserCounterpartId: String = ""
    var firstShowFlag = false

    override val controller: TicketsListController = TicketsListController(this, localeService, logService)

    override val nameFragment: String
        get() = javaClass.name

    val currentTicketsLines: List<Pair<String, String>>
        get() = tickets.map { it.supportLineId.get() to it.supportLineName.get() }.distinct()

    init {
        launch(bgDispatcher) {
            currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
            filterModel.currentUserCounterpartId = currentUserCounterpartId
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        launch { updateAvatarTreatmentSelection(null, null, true) }
    }

    /** Listeners are added on the first show only, so a second show does not subscribe twice. */
    override fun onAfterShow() {
        super.onAfterShow()
        if (!firstShowFlag) {
            xmppInteractor.addXmppEventListener(this)
            appEventService.addEventListener(this)
        }
        firstShowFlag = true
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        appEventService.removeEventListener(this)
        super.onDestroy()
    }

    fun attachToContainer(injector: (controller: TicketsListController) -> Unit) {
        injector(controller)
    }

    fun getList(): ObservableList<TicketListItemModel> = filteredTickets

    /** Typing collapses into one search: only the newest query runs, 100 ms after the last key. */
    fun makeSearch(query: String, sortMethod: TicketsSort? = null) {
        currentSearchQuery = query
        searchJob?.cancel()
        searchJob = launch {
            delay(100)
            applySearchFilter(query.lowercase())
            applySortMethod(sortMethod ?: currentSortMethod)
        }
    }

    /**
     * Restarts paging from the newest ticket. The first sort loads the cache and the server, a
     * later one only the server (the cache alone while offline).
     */
    suspend fun applySortMethod(sortMethod: TicketsSort?) {
        if (sortMethod == null) return
        fullyLoaded = false
        oldestLoadedItem = null
        oldestLoadedTimestamp = null
        ticketsMutex.withLock {
            withContext(coroutineContext) { applySortMethodToTickets(sortMethod) }
        }
        val first = currentSortMethod == null
        currentSortMethod = sortMethod
        loadMoreTickets(
            when {
                !xmppInteractor.isConnected() -> LoadMode.FROM_CACHE
                first -> LoadMode.FROM_CACHE_AND_CLOUD
                else -> LoadMode.FROM_CLOUD
            }
        )
    }

    fun loadFromOldestTimeStamp() {
        if (!nowLoading && !fullyLoaded) {
            setProgressBarPlaceholder()
            loadMoreTickets(if (xmppInteractor.isConnected()) LoadMode.FROM_CLOUD else LoadMode.FROM_CACHE)
        }
    }

    /** Pages further once the last visible row is at or past the oldest loaded one. */
    fun checkForNeedLoadAfterScroll(lastVisibleItem: BaseTicketModel) {
        val oldest = oldestLoadedItem?.dateTimeForSort?.get() ?: return
        val last = lastVisibleItem.dateTimeForSort.get() ?: return
        if (!nowLoading && !fullyLoaded && last <= oldest) {
            setProgressBarPlaceholder()
            loadMoreTickets(if (xmppInteractor.isConnected()) LoadMode.FROM_CLOUD else LoadMode.FROM_CACHE)
        }
    }

    private fun loadMoreTickets(mode: LoadMode, callback: () -> Unit = {}) = launch(bgDispatcher) {
        if (oldestLoadedTimestamp == null) oldestLoadedTimestamp = DateTime.now()
        try {
            when (mode) {
                LoadMode.FROM_CACHE -> {
                    loadTicketsFromCacheJob?.cancel()
                    loadTicketsFromCacheJob = launch(bgDispatcher) { catchLoadError { loadMoreTicketsFromCache(this, callback) } }
                }
                LoadMode.FROM_CLOUD -> {
                    loadTicketsFromServerJob?.cancel()
                    loadTicketsFromServerJob = launch(bgDispatcher) { catchLoadError { loadMoreTicketsFromServer(this, callback) } }
                }
                LoadMode.FROM_CACHE_AND_CLOUD -> {
                    loadTicketsFromCacheJob = launch(bgDispatcher) { catchLoadError { loadMoreTicketsFromCacheOnly(this, callback) } }
                    loadTicketsFromServerJob = launch(bgDispatcher) { catchLoadError { loadMoreTicketsFromServer(this, callback) } }
                }
            }
        } catch (e: Exception) {
            logService.warning(TAG, "Problem during load new tickets: $e")
            nowLoading = false
            withContext(this@TicketsListFragment.coroutineContext) { setEmptyListPlaceholder() }
        }
    }

    /** A page load fails inside its own job, where the try above cannot catch it. */
    private suspend fun catchLoadError(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logService.warning(TAG, "Problem during load new tickets: $e")
            nowLoading = false
            withContext(this@TicketsListFragment.coroutineContext) { setEmptyListPlaceholder() }
        }
    }

    internal suspend fun dataObtainFromCache(): List<TicketListItemModel> =
        ticketsInteractor.getTicketsFromCache(
            statusIdList = filterModel.statusIdList,
            lineId = filterModel.lineId,
            kindId = filterModel.kindId,
            typeId = filterModel.typeId,
            executorId = filterModel.executorId,
            counterpartInitiatorId = filterModel.counterpartInitiatorId,
            initiatorId = filterModel.customerId,
            priority = filterModel.priority,
            sortMethod = currentSortMethod!!,
            fromDateTime = oldestLoadedTimestamp!!,
            loadLimit = loadLimit,
            searchQuery = currentSearchQuery,
            supportLineType = SupportLineType.PROVIDED,
            isShadowing = filterModel.subscription,
        )
            // Only tickets owned by the user's counterpart or started by the user are listed.
            .filter { it.ownerID == currentUserCounterpartId || it.initiator.id == currentUserId }
            .map { createTicketModel(it) }

    internal suspend fun dataObtainFromServer(): List<TicketListItemModel> =
        (ticketsInteractor.getTicketsFromServer(
            statusIdList = filterModel.statusIdList,
            lineId = filterModel.lineId,
            kindId = filterModel.kindId,
            typeId = filterModel.typeId,
            executorId = filterModel.executorId,
            counterpartInitiatorId = filterModel.counterpartInitiatorId,
            initiatorId = filterModel.customerId,
            priority = filterModel.priority,
            sortMethod = currentSortMethod!!,
            fromDateTime = oldestLoadedTimestamp!!,
            loadLimit = loadLimit,
            isShadowing = filterModel.subscription,
            searchQuery = currentSearchQuery,
        ) ?: emptyList()).map { createTicketModel(it) }

    /** The last row of a page bounds the next one, by creation or change time as sorted. */
    internal fun defineOldestTimestamp(list: List<TicketListItemModel>) {
        if (list.isEmpty()) {
            oldestLoadedTimestamp = DateTime.now()
            oldestLoadedItem = null
            return
        }
        oldestLoadedItem = list.last()
        oldestLoadedTimestamp = (if (currentSortMethod == TicketsSort.CREATION) list.last().createDateTime.get()
            else list.last().changeDateTime.get()) ?: DateTime.now()
    }

    /**
     * Merges a page under the lock, so the cache and server loads never add the same id twice.
     * The first non-empty server page drops rows the server no longer lists.
     */
    internal suspend fun putTicketsInTable(
        scope: CoroutineScope,
        callback: () -> Unit,
        list: List<TicketListItemModel>,
        isCloudLoading: Boolean
    ) {
        ticketsMutex.withLock {
            scope.ensureActive()
            val ticketsToDelete = arrayListOf<TicketListItemModel>()
            if (isCloudLoading && firstCloudRequest && list.isNotEmpty()) {
                firstCloudRequest = false
                val loadedIds = list.map { it.id }.toSet()
                ticketsToDelete.addAll(tickets.filter { it.id !in loadedIds })
                withContext(coroutineContext) { tickets.removeAll(ticketsToDelete) }
            }
            list.forEach { ticketModel ->
                val current = tickets.firstOrNull { it.id == ticketModel.id }
                withContext(coroutineContext) {
                    if (current == null) addTicket(ticketModel)
                    else if (current != ticketModel) assignTicket(current, ticketModel)
                }
            }
            ticketsToDelete.forEach { ticketsInteractor.loadTicket(it.id) }
        }
        withContext(coroutineContext) { putTicketsCallback(callback) }
    }

    internal suspend fun createTicketModel(ticket: TicketEntity): TicketListItemModel {
        yield()
        val createTime: String = if (ticket.creationTime?.let { dateTimeLocaleUtils.isToday(it) } == true) {
            ticket.creationTime?.let { dateTimeUtils.dateTimeToLocal(it) }?.toString("HH:mm") ?: "-"
        } else {
            ticket.creationTime?.toString("dd.MM.yyyy") ?: "-"
        }
        val closeTime: DateTime? = if (ticket.ticketStatus.type == TicketStatusEntity.Type.FINISHED ||
            ticket.ticketStatus.type == TicketStatusEntity.Type.CANCELLED) {
            ticket.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }
        } else null
        val changeTime: String? = if (ticket.updateTime?.let { dateTimeLocaleUtils.isToday(it) } == true) {
            ticket.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }?.toString("HH:mm")
        } else {
            ticket.updateTime?.toString("dd.MM.yyyy") ?: "-"
        }
        val duration = if (ticket.duration > 0) dateTimeLocaleUtils.formatTimeV2(ticket.duration.toInt()) else "-"
        val model = TicketListItemModel(
            ticket, currentSortMethod, createTime, closeTime, changeTime, duration,
            dateTimeUtils.getLocalizedTicketDeadlineAndError(ticket.deadline, closeTime)
        )
        ticketsInteractor.getAgent(model.initiatorId.get())?.let {
            model.initiatorPost = it.post
            model.initiatorDepartment = it.departmentName ?: ""
        }
        defineSecondLineText(model)
        ticketsInteractor.getSupportLine(model.supportLineId.get()).let {
            model.supportLineAvatar.set(it.avatarSmall)
            model.supportLineName.set(it.name)
        }
        model.supportLineCounterpart.set(ticketsInteractor.getSupportLineCounterpartName(model.supportLineId.get()))
        val unread = ticketsInteractor.getUnreadForTicket(model.id)
        model.unreadMessageCounter = unread
        model.hasUnread.set(unread > 0)
        return model
    }

    /** The second line shows post, then department, for colleagues, and the company otherwise. */
    internal suspend fun defineSecondLineText(model: TicketListItemModel) {
        val myCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
        val initiatorFromMyCompany = model.counterpartInitiatorId == myCounterpartId
        when {
            model.initiatorPost.isNotEmpty() && initiatorFromMyCompany -> {
                model.initiatorSecondLine.set(model.initiatorPost)
                model.initiatorSecondLineMeaning.set(SecondLineMeaning.POST)
            }
            model.initiatorDepartment.isNotEmpty() && initiatorFromMyCompany -> {
                model.initiatorSecondLine.set(model.initiatorDepartment)
                model.initiatorSecondLineMeaning.set(SecondLineMeaning.DEPARTMENT)
            }
            else -> {
                model.initiatorSecondLine.set(model.counterpartInitiator.get())
                model.initiatorSecondLineMeaning.set(SecondLineMeaning.COUNTERPART)
            }
        }
        ticketsInteractor.getAgent(model.executorId.get())?.let {
            model.executorPost = it.post
            model.executorDepartment = it.departmentName ?: ""
        }
        val executorFromMyCompany = model.executorCounterpartId == myCounterpartId
        when {
            model.executorPost.isNotEmpty() && executorFromMyCompany -> {
                model.executorSecondLine.set(model.executorPost)
                model.executorSecondLineMeaning.set(SecondLineMeaning.POST)
            }
            model.executorDepartment.isNotEmpty() && executorFromMyCompany -> {
                model.executorSecondLine.set(model.executorDepartment)
                model.executorSecondLineMeaning.set(SecondLineMeaning.DEPARTMENT)
            }
            else -> {
                model.executorSecondLine.set(model.executorCounterpart)
                model.executorSecondLineMeaning.set(SecondLineMeaning.COUNTERPART)
            }
        }
    }

    private suspend fun addOrUpdateTicket(ticketId: String) {
        val entity = ticketsInteractor.getTicketFromCache(ticketId) ?: return
        val model = createTicketModel(entity)
        withContext(coroutineContext) {
            val existing = tickets.firstOrNull { it.id == ticketId }
            if (existing != null) addOrUpdateTicketAssign(existing, model) else addTicket(model)
        }
    }

    private suspend fun forTickets(predicate: (TicketListItemModel) -> Boolean, action: suspend (TicketListItemModel) -> Unit) {
        ticketsMutex.withLock {
            tickets.filter(predicate).forEach { withContext(coroutineContext) { action(it) } }
        }
    }

    override suspend fun onTicketAdd(ticketId: String) = addOrUpdateTicket(ticketId)

    override suspend fun onTicketUpdate(ticketId: String) = addOrUpdateTicket(ticketId)

    override suspend fun onTicketKindUpdate(ticketKindID: String) {
        val kind = ticketsInteractor.getKindById(ticketKindID)
        forTickets({ it.kindId == ticketKindID }) { updateTicketKind(it, kind) }
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        val type = ticketsInteractor.getTypeById(ticketTypeID)
        forTickets({ it.typeId == ticketTypeID }) { updateTicketType(it, type) }
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {}

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        val status = ticketsInteractor.getStatusById(ticketStatusID)
        forTickets({ it.statusId == ticketStatusID }) { updateTicketStatus(it, status) }
    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {
        forTickets({ it.id == ticketId }) { updateTicketShadowing(it, state) }
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) = updateTicketChangeTimeToNow(ticketId)

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {}

    override suspend fun onMessagesReadInTicket(ticketId: String) {
        forTickets({ it.id == ticketId }) { markTicketRead(it) }
    }

    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) = updateTicketChangeTimeToNow(ticketId)

    override suspend fun onAddFile(fileId: String, ticketId: String) = updateTicketChangeTimeToNow(ticketId)

    override suspend fun onExpireFile(fileId: String, ticketId: String) = updateTicketChangeTimeToNow(ticketId)

    override suspend fun onDeleteFile(fileId: String, ticketId: String) = updateTicketChangeTimeToNow(ticketId)

    /** A listed ticket gets its unread count again; an unknown one is loaded into the list. */
    private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
        val model = tickets.firstOrNull { it.id == ticketId } ?: return addOrUpdateTicket(ticketId)
        val unread = ticketsInteractor.getUnreadForTicket(ticketId)
        withContext(coroutineContext) {
            model.unreadMessageCounter = unread
            model.hasUnread.set(unread > 0)
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        val agent = ticketsInteractor.getAgent(agentId) ?: return
        withContext(coroutineContext) { updateAgent(this@TicketsListFragment, agentId, agent) }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        val name = ticketsInteractor.counterpartName(counterpartId)
        forTickets({ it.counterpartInitiatorId == counterpartId }) { updateCounterpart(it, name) }
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        val supportLine = ticketsInteractor.getSupportLine(supportLineId)
        val counterpart = ticketsInteractor.getSupportLineCounterpartName(supportLineId)
        forTickets({ it.supportLineId.get() == supportLineId }) { updateSupportLine(it, supportLine, counterpart) }
    }

    private suspend fun updateAvatarTreatmentSelection(clientId: String?, lineId: String?, forAllTickets: Boolean = false) {
        forTickets({ forAllTickets || (it.initiatorId.get() == clientId && it.supportLineId.get() == lineId) }) {
            updateAvatarTreatmentSelection(it, this)
        }
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) =
        updateAvatarTreatmentSelection(userId, supportLineID)

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) =
        updateAvatarTreatmentSelection(userId, supportLineID)

    override suspend fun addAgent(agentId: String) {}

    override suspend fun deleteAgent(agentId: String) {
        forTickets({ it.initiatorId.get() == agentId }) { it.initiatorTreatmentIsActive.set(false) }
    }

    override suspend fun onCompetenceAdd(supportLineId: String) = applySortMethod(currentSortMethod)

    override suspend fun onCompetenceDelete(supportLineId: String) {
        ticketsMutex.withLock { withContext(coroutineContext) { tickets.removeIf { it.supportLineId.get() == supportLineId } } }
    }

    /** After a reconnect the shown page is loaded again from the server. */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.CONNECTED && currentSortMethod != null) {
            applySortMethod(currentSortMethod)
        }
    }

    override fun onScreenDPIChange() {
        controller.restoreTableState()
    }

    override fun onUpdateTicketListDeadline() {
        launch(bgDispatcher) {
            forTickets({ true }) {
                calcAndChangeErrorDeadlineSet(it, dateTimeUtils.getLocalizedTicketDeadlineAndError(it.deadline.get(), it.closeTime).third)
            }
        }
    }

    fun openTicket(ticketId: String) {
        controller.clearSelection()
        onShowTicketRequest?.invoke(ticketId)
    }

    /** The client chat opens only once the client is found connected. */
    fun goToClientUserChat(initiatorID: String, supportLineID: String) {
        val request = onGoToClientUserChatRequest ?: return
        launch(bgDispatcher) {
            try {
                val client = ticketsInteractor.getClientUser(initiatorID, supportLineID)
                withContext(this@TicketsListFragment.coroutineContext) {
                    checkClientIsConnectedNotify({ connected -> if (connected) request(initiatorID) }, client)
                }
            } catch (e: Exception) {
                logService.error(TAG, "Can't find client with id = $initiatorID")
            }
        }
    }

    fun goToSupportLineChat(supportLineId: String) {
        onGoToSupportLineChatRequest?.invoke(supportLineId)
    }

    fun checkChatIsAvailable(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        return if (currentUserId == ticket.initiatorId.get()) {
            ticketsInteractor.checkReceivedSupportLineIsAvailable(ticket.supportLineId.get())
        } else try {
            ticketsInteractor.isClientInLine(ticket.initiatorId.get(), ticket.supportLineId.get())
        } catch (e: Exception) {
            logService.warning(TAG, "Can't find client with id = ${ticket.initiatorId.get()}")
            false
        }
    }

    fun isTicketTracked(ticketId: String): Boolean = tickets.firstOrNull { it.id == ticketId }?.isSubscribed?.get() ?: false

    fun toggleTrack(ticketId: String) {
        ticketsInteractor.updateSubscriptionState(ticketId, !isTicketTracked(ticketId))
    }

    fun setProgressBarPlaceholder() = controller.setProgressBarPlaceholder()

    fun setEmptyListPlaceholder() = controller.setEmptyListPlaceHolder()

    fun runProgressBar() = controller.setProgressBarPlaceholder()

    fun restoreColumnsStateFromCache() = controller.restoreTableState()

    suspend fun saveTableStateToCache(state: String) = ticketsInteractor.saveTicketsTableState(state)

    fun getTableStateFromCache() = ticketsInteractor.getTicketsTableState()

    /**
     * "all_open" and "all_closed" stand for every not finished or every finished status of the
     * user's company. Without a state given, the stored one is used; none at all changes nothing.
     */
    fun applyFilterState(filterState: TicketsFilterStateData? = null, sortState: TicketsSort? = null): TicketsFilterStateData? {
        val state = filterState ?: ticketsInteractor.getTicketsFilterState() ?: return null
        val closed = { s: TicketStatusEntity -> s.type == TicketStatusEntity.Type.CANCELLED || s.type == TicketStatusEntity.Type.FINISHED }
        val statuses = when (state.statusId) {
            "all_open" -> ticketsInteractor.getTicketStatuses(currentUserCounterpartId).filterNot(closed).map { it.id }
            "all_closed" -> ticketsInteractor.getTicketStatuses(currentUserCounterpartId).filter(closed).map { it.id }
            null -> emptyList()
            else -> listOf(state.statusId!!)
        }
        filterModel.setState(state, statuses)
        makeSearch(currentSearchQuery, sortState)
        return state
    }

    private fun showTooltip(ticketId: String, title: String, text: (TicketListItemModel) -> String?): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        controller.showPlainTooltip(text(ticket) ?: return false, localeService.tr(title))
        return true
    }

    fun onTicketNumberHover(ticketId: String) = showTooltip(ticketId, "ticket_field.number") { it.number }

    fun onTicketPriorityIconHover(ticketId: String) = showTooltip(ticketId, "ticket_tooltip.priority_description") {
        localeService.tr(
            when (it.priority.get()) {
                TicketPriority.HIGH -> "ticket_tooltip.high_priority"
                TicketPriority.LOW -> "ticket_tooltip.low_priority"
                else -> "ticket_tooltip.standard_priority"
            }
        )
    }

    fun onTicketCreateTimeHover(ticketId: String) =
        showTooltip(ticketId, "ticket_tooltip.created_at") { it.createDateTime.get()?.toString("HH:mm dd.MM.yyyy") }

    fun onTicketSummaryHover(ticketId: String) = showTooltip(ticketId, "ticket_field.summary") { it.summary.get() }

    fun onTicketTypeHover(ticketId: String) = showTooltip(ticketId, "ticket_field.type") { it.type.get() }

    fun onTicketStatusHover(ticketId: String) = showTooltip(ticketId, "ticket_field.status") { it.statusName.get() }

    fun onTicketInitiatorHover(ticketId: String) = showTooltip(ticketId, "ticket_field.initiator") { it.initiator.get() }

    fun onInitiatorPostHover(ticketId: String) = showTooltip(ticketId, "chat.side_post") { it.initiatorPost }

    fun onInitiatorDepartmentHover(ticketId: String) = showTooltip(ticketId, "profile.department_name") { it.initiatorDepartment }

    fun onTicketInitiatorCounterpartHover(ticketId: String) =
        showTooltip(ticketId, "ticket_tooltip.counterpart") { it.counterpartInitiator.get() }

    fun onTicketExecutorHover(ticketId: String) = showTooltip(ticketId, "ticket_field.executor") { it.executor.get() }

    fun onExecutorPostHover(ticketId: String) = showTooltip(ticketId, "chat.side_post") { it.executorPost }

    fun onExecutorDepartmentHover(ticketId: String) = showTooltip(ticketId, "profile.department_name") { it.executorDepartment }

    fun onExecutorCounterpartHover(ticketId: String) = showTooltip(ticketId, "ticket_tooltip.counterpart") { it.executorCounterpart }

    fun onTicketLineHover(ticketId: String) = showTooltip(ticketId, "ticket_field.line") { it.supportLineName.get() }

    fun onTicketLineCounterpartHover(ticketId: String) =
        showTooltip(ticketId, "ticket_tooltip.counterpart") { it.supportLineCounterpart.get() }

    fun onTicketKindHover(ticketId: String) = showTooltip(ticketId, "ticket_field.service") { it.kind.get() }

    fun onTicketDeadlineHover(ticketId: String) = showTooltip(ticketId, "ticket_field.deadline") { it.localizedDeadline.get() }

    fun onTicketDurationHover(ticketId: String) = showTooltip(ticketId, "ticket_field.duration") { it.duration.get() }

    fun onTicketLastModificationHover(ticketId: String) =
        showTooltip(ticketId, "ticket_field.last_modification") { it.changeDateTime.get()?.toString("HH:mm dd.MM.yyyy") }

    fun onUnreadHover(ticketId: String) =
        showTooltip(ticketId, "ticket_tooltip.unread") { if (it.hasUnread.get()) localeService.tr("ticket_tooltip.has_unread") else null }

    fun onEyeHover(ticketId: String) =
        showTooltip(ticketId, "ticket_tooltip.tracking") { if (it.isSubscribed.get()) localeService.tr("ticket_tooltip.tracking_on") else null }

    private fun TicketListItemModel.toObservables() = arrayOf<Observable>(
        priority, summary, type, statusName, initiator, initiatorAvatar, counterpartInitiator, executor,
        executorAvatar, supportLineName, supportLineAvatar, duration, createDateTime, changeDateTime,
        dateTimeForSort, deadlineIsError, isSubscribed, hasUnread
    )
}
