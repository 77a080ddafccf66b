/*
 * Keeps a side-panel list of the tickets raised by one initiator, merging results from a local
 * cache and a server into a single observable list that a controller renders. Loads run on a
 * background dispatcher, while every change to the list is made under one mutex and on the
 * fragment's own coroutine context. After each batch is merged, the list's day-header rows are
 * rebuilt. XMPP and app events update rows in place while the panel is shown, because listeners
 * are added in onBeforeShow and removed in onBeforeHide. Hover callbacks look a row up by ticket
 * id and show a localized tooltip.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.isTheSameDay
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.controller.SideInfoTicketsController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BadgeSectionHeaderModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError

import javafx.collections.FXCollections
import javafx.collections.transformation.SortedList
import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Each instance is tied to one initiatorId and supportLineId. Batch loads filter only by
 * initiator, while single-ticket events filter by both initiator and support line.
 */
@Suppress("MemberVisibilityCanBePrivate","CanConvertToLambda")
class SideInfoTicketsFragment(internal val supportLineType: SupportLineType,
                              private val navigator: IMainWindowFragmentNavigator,
                              internal val initiatorId: String,
                              internal val supportLineId: String,
): AppBaseFragment<SideInfoTicketsController, SideInfoTicketsFragment>(),
    SideFragment,
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener
{

    // Injected in init, so it can be used from any method called after construction.
    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    // Serializes list changes between paged loads and event handlers, which can run at the same
    // time on different dispatchers.
    private val ticketsMutex: Mutex = Mutex()
    // Stays an empty string until the launch in init finishes. defineSecondLineText fetches the id
    // again rather than reading this field.
    var currentUserCounterpartId = ""
        private set

    companion object{
        private const val TAG = "SideInfoTicketsFragment"
    }

    init {
        // Must run before the launch below, whose body reads the lateinit ticketsInteractor.
        ConnectApplication.logicComponent.inject(this)
        launch {
            currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
        }
    }

    // A JavaFX extractor. The list fires update events whenever any returned property of a row
    // changes, so sorted or filtered views of it and the list cells refresh without the row being
    // re-added.
    internal val tickets = FXCollections.observableArrayList<BaseTicketModel> { item ->
        if (item is TicketListItemModel) {
            arrayOf(
                item.priority,
                item.summary,
                item.statusName,
                item.statusType,
                item.type,
                item.initiator,
                item.initiatorId,
                item.initiatorAvatar,
                item.initiatorSecondLine,
                item.counterpartInitiator,
                item.executor,
                item.executorId,
                item.executorAvatar,
                item.executorSecondLine,
                item.supportLineId,
                item.supportLineAvatar,
                item.supportLineName,
                item.deadline,
                item.deadlineIsError,
                item.createDateTime,
                item.changeDateTime,
                item.dateTimeForSort,
                item.initiatorSecondLineMeaning,
                item.executorSecondLineMeaning,
                item.isSubscribed,
                item.hasUnread,
                item.hasImportantEvents
            )
        }
        else{
            // Header rows expose only their change time, so they refresh only when it changes.
            arrayOf(
                item.changeDateTime
            )
        }
    }

    // Lower bound for paging. Null means nothing has been loaded yet, and loadMoreTickets replaces
    // null with now.
    internal var oldestLoadedTimestamp: DateTime? = null
    // Guards FROM_CLOUD paging so that loadFromOldestTimeStamp does not start a second server
    // fetch while one is running.
    private var nowLoading = false
    // Set only by a FROM_CACHE load that returns fewer than loadLimit rows. Once true,
    // loadFromOldestTimeStamp does nothing.
    internal var fullyLoaded = false
    // Page size. For example, a cache load returning 12 rows (12 < 20) marks the list fully
    // loaded.
    internal val loadLimit = 20

    override fun getView(): Node {
        return controller.listView
    }

    override val controller = SideInfoTicketsController(this)
    override fun getNameFragment(): String = "TICKETS_LIST"
    override fun getNameType(): ChatSideFragment.SideTabName = ChatSideFragment.SideTabName.TICKETS_LIST
    // Each call wraps tickets in a new SortedList view, and that view keeps following later
    // changes to tickets.
    fun getList(): SortedList<BaseTicketModel>? = tickets.sorted()
    override fun onBeforeShow() {
        // Names SideFragment explicitly because more than one supertype supplies onBeforeShow.
        super<SideFragment>.onBeforeShow()
        // Listeners are registered only while the panel is visible. Each show therefore reloads,
        // to catch events missed while it was hidden.
        xmppInteractor.addXmppEventListener(this)
        appEventsInteractor.addEventListener(this)
        if (xmppInteractor.isConnected()) {
            loadMoreTickets(TicketsListFragment.LoadMode.FROM_CACHE_AND_CLOUD)
        }
        else{
            loadMoreTickets(TicketsListFragment.LoadMode.FROM_CACHE)
        }
    }

    override fun onBeforeHide() {
        // Once the listeners are removed, ticket, agent, counterpart and deadline events no longer
        // reach this list until the next show.
        super.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
    }

    // Entry point for loading further pages. It is ignored while a cloud page is in flight or
    // after a short cache page has marked the end.
    fun loadFromOldestTimeStamp() {
        if (!nowLoading && !fullyLoaded) {
            if (xmppInteractor.isConnected()){
                loadMoreTickets(TicketsListFragment.LoadMode.FROM_CLOUD)
            }
            else{
                loadMoreTickets(TicketsListFragment.LoadMode.FROM_CACHE)
            }
        }
    }

    // Runs the cache loader on bgDispatcher and suspends until it finishes. An exception from the
    // loader is rethrown here and caught in loadMoreTickets.
    private suspend fun dataObtainFromCache(): List<TicketListItemModel> {
        return coroutineScope {
            async(bgDispatcher) {
                loadCachedTickets(this@SideInfoTicketsFragment)
            }
        }.await()
    }

    // Same as the cache variant, but for the server loader. Its result may also contain non-ticket
    // rows typed as BaseTicketModel.
    private suspend fun dataObtainFromServer(): List<BaseTicketModel> {
        return coroutineScope {
            async(bgDispatcher) {
                loadServerTickets(this@SideInfoTicketsFragment)
            }
        }.await()
    }

    // Treats the last element as the oldest, so the list must be ordered newest first. An empty
    // page, or a null change time on the last row, resets the bound to now.
    internal fun defineOldestTimestampForModel(list: List<BaseTicketModel>) {
        if (list.isEmpty()) {
            oldestLoadedTimestamp = DateTime.now()
            return
        }
        oldestLoadedTimestamp = list.last().changeDateTime.get() ?: DateTime.now()
    }

    // Entity counterpart of defineOldestTimestampForModel. It reads updateTime instead of the
    // model's changeDateTime.
    internal fun defineOldestTimestampForEntity(list: List<TicketEntity>) {
        if (list.isEmpty()) {
            oldestLoadedTimestamp = DateTime.now()
            return
        }
        oldestLoadedTimestamp = list.last().updateTime ?: DateTime.now()
    }

    private fun loadMoreTickets(mode: TicketsListFragment.LoadMode): Job {
        // Returns the Job so that callers could wait for or cancel the load. Every caller shown
        // here ignores it.
        return launch(bgDispatcher) {
            // Updates known tickets in place, adds new ones of this initiator and rebuilds the day headers
            suspend fun putTicketsInTable(newTickets: List<BaseTicketModel>) {
                // Skips taking the lock and rebuilding headers when a source returns nothing.
                if (newTickets.isEmpty())
                    return
                ticketsMutex.withLock {
                    newTickets.forEach { newTicket ->
                        if (newTicket is TicketListItemModel) {
                            // Matches by id against ticket rows only, so header rows are never
                            // updated.
                            val existingTicket = tickets.firstOrNull { it is TicketListItemModel && it.id == newTicket.id }
                            if (existingTicket != null) {
                                // Calls assign only when the incoming model differs from the
                                // existing one, which avoids extractor update events for unchanged
                                // rows.
                                if (existingTicket != newTicket) {
                                    withContext(this@SideInfoTicketsFragment.coroutineContext) {
                                        existingTicket.assign(newTicket, TicketsSort.UPDATE)
                                    }
                                }
                            }
                            else if (newTicket.initiatorId.get() == initiatorId) {
                                withContext(this@SideInfoTicketsFragment.coroutineContext) {
                                    tickets.add(newTicket)
                                }
                            }
                        }
                    }
                    // Headers are rebuilt once per batch, not once per ticket, while the lock is
                    // still held.
                    withContext(this@SideInfoTicketsFragment.coroutineContext) {
                        recreateSectionHeaders()
                    }
                }
            }

            if (oldestLoadedTimestamp == null)
                oldestLoadedTimestamp = DateTime.now()

            try {
                when(mode){
                    // Shows cached rows first, then merges server rows into them. This mode
                    // changes neither fullyLoaded nor the timestamp here.
                    TicketsListFragment.LoadMode.FROM_CACHE_AND_CLOUD -> {
                        val cacheTickets = dataObtainFromCache()
                        putTicketsInTable(cacheTickets)

                        val cloudTickets = dataObtainFromServer()
                        putTicketsInTable(cloudTickets)
                    }
                    TicketsListFragment.LoadMode.FROM_CACHE -> {
                        val tickets = dataObtainFromCache()
                        // The cache page sets the paging bound before its rows are merged.
                        defineOldestTimestampForModel(tickets)
                        putTicketsInTable(tickets)
                        fullyLoaded = tickets.size < loadLimit
                    }
                    TicketsListFragment.LoadMode.FROM_CLOUD -> {
                        // nowLoading stays true across the server call. The catch below resets it
                        // if the call or the merge throws.
                        nowLoading = true
                        val tickets = dataObtainFromServer()
                        putTicketsInTable(tickets)
                        nowLoading = false
                    }
                }
            }
            catch (e: Exception){
                // Failures are only logged, so the list keeps whatever was merged before the
                // exception.
                LogUtils.warning(TAG, "Problem during load new tickets: $e")
                nowLoading = false
            }
        }
    }

    internal fun recreateSectionHeaders(){
        // Headers are always removed first, including the case where the null check below returns
        // before adding new ones.
        tickets.removeIf { it is BadgeSectionHeaderModel }
        val sectionsDays = arrayListOf<DateTime?>()
        // Normalizes each change time to the last millisecond of its day, so that tickets from the
        // same day compare equal. The first row's day is always entry 0 and so gets the isFirst
        // header.
        sectionsDays.add(tickets.first().changeDateTime.get()?.withTime(23,59,59,999))
        val iterator: Iterator<BaseTicketModel> = tickets.iterator()
        while (iterator.hasNext()){
            val item = iterator.next()
            val newDay =  item.changeDateTime.get()?.withTime(23,59,59,999)
            // Keeps distinct days in list order. For example, rows from day A, day A, day B give
            // two entries, A then B.
            if (!sectionsDays.contains(newDay)){
                sectionsDays.add(newDay)
            }
        }
        // A single row with no change time means no headers are added at all.
        if (sectionsDays.contains(null)){
            return
        }
        sectionsDays.forEachIndexed { index, item ->
            tickets.add(BadgeSectionHeaderModel(index == 0, item!!))
            // A filtered view of the same day's ticket rows, which excludes headers. In the A, A,
            // B example, the second A row and the only B row are marked lastInSection, going by
            // their position in tickets.
            val filteredList = tickets.filtered { isTheSameDay(item, it.changeDateTime.get()) && it is TicketListItemModel }
            filteredList.forEachIndexed{ i, any -> (any as TicketListItemModel).lastInSection = i == filteredList.size-1 }
        }
    }

    // Builds a display model from a cache entity. It fills the initiator's post and department, a
    // null department becoming an empty string, then the second-line texts and the support line
    // avatar and name.
    internal suspend fun createTicketModel(entity: TicketEntity): TicketListItemModel {
        val model = TicketListItemModel(entity, TicketsSort.UPDATE)
        val initiatorAgent = ticketsInteractor.getAgent(model.initiatorId.get())
        model.initiatorPost = initiatorAgent.post
        model.initiatorDepartment = initiatorAgent.departmentName ?: ""
        defineSecondLineText(model)
        // Looks up the support line once for the avatar and again for the name.
        model.supportLineAvatar.set(getSupportLineAvatar(model.supportLineId.get()))
        model.supportLineName.set(getSupportLineName(model.supportLineId.get()))
        return model
    }

    // Shared handler for ticket events. It rebuilds the model from the cache and passes it to
    // applyTicketUpdate, which decides between updating an existing row and adding a new one.
    private suspend fun addOrUpdateTicket(ticketId: String) {
        val ticket = ticketsInteractor.getTicketFromCache(ticketId)
        // Events for other initiators or other support lines are ignored, so this list only shows
        // this pair's tickets.
        if (ticket.initiator.id != initiatorId || ticket.supportLineID != supportLineId)
            return
        // The model is built before the lock is taken, so agent and support line lookups do not
        // block other list changes.
        val ticketModel = createTicketModel(ticket)
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                applyTicketUpdate(this@SideInfoTicketsFragment, ticketModel, ticketId)
            }
        }
    }

    fun openTicket(ticketId: String) {
        navigator.showTicketStage(ticketId)
    }

    private fun getSupportLineAvatar(lineId: String) = ticketsInteractor.getSupportLine(lineId).avatarSmall

    private fun getSupportLineName(lineId: String) = ticketsInteractor.getSupportLine(lineId).name

    // Only CONNECTED matters. Clearing the timestamp makes the cloud load start again from now,
    // and the list is scrolled back to the top.
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.CONNECTED) {
            oldestLoadedTimestamp = null
            loadMoreTickets(TicketsListFragment.LoadMode.FROM_CLOUD)
            // Skips scrollTo when the view has no items.
            if (controller.listView.items.size > 0) {
                withContext(coroutineContext) {
                    controller.listView.scrollTo(0)
                }
            }
        }
    }

    // Only the avatar of matching rows is refreshed. updatedLineType is not read.
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        val avatarUrl = getSupportLineAvatar(supportLineId)
        ticketsMutex.withLock {
            tickets.forEach { baseTicketModel ->
                if (baseTicketModel is TicketListItemModel && baseTicketModel.supportLineId.get() == supportLineId){
                    withContext(coroutineContext) {
                        applySupportLineAvatar(baseTicketModel, avatarUrl)
                    }
                }
            }
        }
    }

    override suspend fun onTicketAdd(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    // Kind changes do not alter any row.
    override suspend fun onTicketKindUpdate(ticketKindID: String) {

    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        val type = ticketsInteractor.getTypeById(ticketTypeID)
        ticketsMutex.withLock {
            // filter copies the matching rows, so changes made by applyTypeUpdate do not disturb
            // this iteration.
            tickets.filter { it is TicketListItemModel && it.typeId == ticketTypeID }.forEach { ticketFilter ->
                withContext(coroutineContext) {
                    applyTypeUpdate(ticketFilter, type)
                }
            }
        }
    }

    // A new status affects no existing row until a ticket update uses it.
    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        val entity = ticketsInteractor.getStatusById(ticketStatusID)
        ticketsMutex.withLock {
            // Same snapshot pattern as the type update. Only rows whose statusId matches are
            // changed.
            tickets.filter { it is TicketListItemModel &&  it.statusId == ticketStatusID }.forEach { ticketFilter ->
                withContext(coroutineContext) {
                    applyStatusUpdate(ticketFilter, entity)
                }
            }
        }
    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateTicket(ticketId)
    }

    // Edited message text does not change the row.
    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {

    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // The agent is fetched outside the lock. applyAgentUpdate then finds the rows that refer
        // to agentId.
        val entity = ticketsInteractor.getAgent(agentId)
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                applyAgentUpdate(this@SideInfoTicketsFragment, agentId, entity)
            }
        }
    }

    // For each of initiator and executor, picks one second line. The post is used if it is
    // non-empty and the person is in the current user's counterpart; otherwise the department
    // under the same condition; otherwise the counterpart name. For example, an initiator with a
    // post from another counterpart shows the counterpart name.
    internal suspend fun defineSecondLineText(ticketModel: TicketListItemModel) {
        val counterpartId = ticketsInteractor.getCurrentUserCounterpartId()
        ticketModel.apply {
            val initiatorIsSameCompany = counterpartInitiatorId == counterpartId
            initiatorSecondLineMeaning.set(
                if(initiatorPost.isNotEmpty() && initiatorIsSameCompany) {
                    initiatorSecondLine.set(initiatorPost)
                    SecondLineMeaning.POST
                }
                else if(initiatorDepartment.isNotEmpty() && initiatorIsSameCompany) {
                    initiatorSecondLine.set(initiatorDepartment)
                    SecondLineMeaning.DEPARTMENT
                }
                else {
                    initiatorSecondLine.set(counterpartInitiator.get())
                    SecondLineMeaning.COUNTERPART
                }
            )
            // The executor's post and department come from a fresh agent lookup, while the
            // initiator's come from fields already set on the model.
            val executor = ticketsInteractor.getAgent(executorId.get())
            executorPost = executor.post
            executorDepartment = executor.departmentName ?: ""
            val executorIsSameCompany = executorCounterpartId == counterpartId
            executorSecondLineMeaning.set(
                if(executorPost.isNotEmpty() && executorIsSameCompany) {
                    executorSecondLine.set(executorPost)
                    SecondLineMeaning.POST
                }
                else if(executorDepartment.isNotEmpty() && executorIsSameCompany) {
                    executorSecondLine.set(executorDepartment)
                    SecondLineMeaning.DEPARTMENT
                }
                else {
                    executorSecondLine.set(executorCounterpart)
                    SecondLineMeaning.COUNTERPART
                }
            )
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        val counterpartName = ticketsInteractor.counterpartName(counterpartId)
        ticketsMutex.withLock {
            // Only rows whose initiator belongs to counterpartId are updated. The executor's
            // counterpart is not checked.
            tickets.forEach { baseTicketModel ->
                if (baseTicketModel is TicketListItemModel && baseTicketModel.counterpartInitiatorId == counterpartId){
                    withContext(coroutineContext) {
                        applyCounterpartUpdate(baseTicketModel, counterpartName, counterpartId, this@SideInfoTicketsFragment)
                    }
                }
            }
        }
    }

    // Hover handlers ignore unknown ids and header rows. A null or unlisted priority falls back to
    // the standard-priority title.
    fun onPriorityHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null) {
            ticketModel as TicketListItemModel
            val tooltipTitle = when(ticketModel.priority.get()){
                TicketPriority.HIGH -> tr("ticket_tooltip.high_priority")
                TicketPriority.STANDARD -> tr("ticket_tooltip.standard_priority")
                TicketPriority.LOW -> tr("ticket_tooltip.low_priority")
                else -> tr("ticket_tooltip.standard_priority")
            }
            val tooltipDescription = tr("ticket_tooltip.priority_description")
            controller.showPlainTooltip(tooltipTitle, tooltipDescription)
        }
    }

    fun onNumberHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.number, tr("ticket_field.number"))
        }
    }

    fun onTypeHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.type.get(), tr("ticket_field.type"))
        }
    }

    fun onStatusHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.statusName.get(), tr("ticket_field.status"))
        }
    }

    fun onDurationHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            // An empty duration removes any tooltip that is showing, rather than showing an empty
            // one.
            if(!ticketModel.durationIsEmpty.get()){
                controller.showPlainTooltip(ticketModel.duration.get(), tr("ticket_field.duration"))
            }
            else{
                controller.removePlainTooltip()
            }
        }
    }

    fun onInitiatorHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.initiator.get(), tr("ticket_field.initiator"))
        }
    }

    // Shows initiatorPost, which createTicketModel filled from the initiator's agent record.
    fun onInitiatorPostHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.initiatorPost, tr("chat.side_post"))
        }
    }

    fun onInitiatorDepartmentHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.initiatorDepartment, tr("profile.department_name"))
        }
    }

    fun onInitiatorCounterpartHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.counterpartInitiator.get(), tr("ticket_tooltip.counterpart"))
        }
    }

    fun onSummaryHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.summary.get(), tr("ticket_field.summary"))
        }
    }

    fun onExecutorHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.executor.get(), tr("ticket_field.executor"))
        }
    }

    fun onDeadlineHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null){
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.deadline.get(), tr("ticket_field.deadline"))
        }
    }

    fun onChangeTimeHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null) {
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.changeTime.get(), tr("ticket_field.last_modification"))
        }
    }

    fun onSupportLineHover(ticketId: String){
        val ticketModel = tickets.firstOrNull { it is TicketListItemModel && ticketId == it.id }
        if (ticketModel != null) {
            ticketModel as TicketListItemModel
            controller.showPlainTooltip(ticketModel.supportLineName.get(), tr("ticket_field.line"))
        }
    }

    // Fetches the ticket's unread state and applies it to the matching row through
    // applyUnreadChange. Unknown ticket ids are ignored.
    private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
        val unreadForTicket = ticketsInteractor.getUnreadForTicket(ticketId)
        // This lookup and update run without ticketsMutex, unlike the other event handlers.
        val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId }
        if (model != null) {
            withContext(coroutineContext) {
                applyUnreadChange(model, unreadForTicket)
            }
        }
    }

    // File added, expired and deleted events all lead to the same unread refresh for the ticket.
    override suspend fun onAddFile(fileId: String, ticketId: String) {
        updateTicketChangeTimeToNow(ticketId)
    }

    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        updateTicketChangeTimeToNow(ticketId)
    }

    override suspend fun onDeleteFile(fileId: String, ticketId: String) {
        updateTicketChangeTimeToNow(ticketId)
    }

    // Called from a non-suspend listener, so it launches its own background job. It recomputes
    // only the overdue flag of each row, from the deadline and the close time.
    override fun onUpdateTicketListDeadline() {
        launch(bgDispatcher) {
            ticketsMutex.withLock {
                // filterIsInstance copies the ticket rows, so iteration is not disturbed by list
                // changes made on the other context.
                tickets.filterIsInstance<TicketListItemModel>().forEach { ticketModel ->
                    val (_, _, isError) = getLocalizedTicketDeadlineAndError(ticketModel.deadline.get(), ticketModel.closeTime)
                    withContext(this@SideInfoTicketsFragment.coroutineContext) {
                        applyDeadlineError(ticketModel, isError)
                    }
                }
            }
        }
    }
}
