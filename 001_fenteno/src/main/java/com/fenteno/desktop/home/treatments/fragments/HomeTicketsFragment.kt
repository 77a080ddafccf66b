/*
 * Keeps the home page list of the user's tickets in a JavaFX observable list and keeps it in step
 * with the local cache, the server and XMPP and application events. Each ticket is built into a
 * TicketModel card by createTicketModel and typed MY or OPEN, from its support line or from
 * whether the current user executes it. A full refresh goes through updateTicketList: it waits for
 * any earlier refresh, loads from cache or server on the background dispatcher, then shows the
 * list and pushes the counters to the root page. Event handlers add, replace or remove single
 * tickets; merges and replacements take ticketsMutex and run in the fragment's own coroutine
 * context. What is shown is decided by predicates that combine ticket type, status, unread state
 * and search text.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.utils.getCurrentScreenByTopLeftCoordinates
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.home.fragments.HomePageFragment
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController
import com.fenteno.desktop.home.treatments.models.TicketModel
import com.fenteno.desktop.home.treatments.models.TicketType
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javafx.beans.Observable
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * The two assisted parameters come from Factory.create; the rest are injected. The class registers
 * itself for every listener interface it implements in init and unregisters in onDestroy, so it
 * gets events only for as long as it is alive.
 */
class HomeTicketsFragment @AssistedInject constructor(
    @Assisted private val ticketNavigator: ITicketNavigator,
    @Assisted val rootFragment: HomePageFragment,
    private val xmppInteractor: IXmppInteractor,
    val homeInteractor: IHomeInteractor,
    private val appEventService: IApplicationEventService,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val ticketTimeUtils: TicketTimeUtils,
    controllerFactory: HomeTicketsController.Factory,
    override var logService: ILogService,
) : BaseFragment<HomeTicketsController>(), XmppReceivedLineSubscriptionListener,
    XmppSupportLineListener, XmppCompetenceEventListener, XmppUserSubscriptionListener,
    XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppNssEventListener,
    XmppTicketsEventListener, XmppConnectionStateListener, XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {

    companion object {
        /**
         * Log tag used by some of the log calls; others pass the same text as a literal.
         */
        private const val TAG = "HomeTicketsFragment"
    }

    override val nameFragment: String
        get() = javaClass.name

    /**
     * The controller is created during construction with this fragment passed in, so it exists
     * before init registers the listeners.
     */
    override val controller: HomeTicketsController = controllerFactory.create(this)

    /**
     * The extractor makes the list fire update events when a card's observed properties change, so
     * the sorted and filtered views built on it re-sort and re-filter without the card being
     * removed and added again.
     */
    val tickets: ObservableList<TicketModel> = FXCollections.observableArrayList { ticketExtractor(it) }

    /**
     * Selected filter tab; ALL until selectTicketsFilter changes it.
     */
    private var currentTicketFilterType: TicketType = TicketType.ALL
    /**
     * Text of the current search; the empty string matches every ticket, because contains("") is
     * true for any string.
     */
    private var currentSearchQuery: String = ""
    /**
     * True for any status other than FINISHED or CANCELLED.
     */
    private val unfinishedPredicate = Predicate<TicketModel> {
        it.statusType.get().type != TicketStatusEntity.Type.FINISHED &&
                it.statusType.get().type != TicketStatusEntity.Type.CANCELLED
    }
    // A ticket counts as unread when it has unread messages the user is subscribed to, or important events
    private val unreadPredicate =
        Predicate<TicketModel> { (it.unreadMessageCounter > 0 && it.isSubscribed.get()) || it.hasImportantEvents.get() }
    /**
     * Built at construction time, so currentTicketFilterType, unfinishedPredicate and
     * unreadPredicate must be declared above this line; moved below it, they would still be unset
     * when makeTicketPredicate reads them.
     */
    private var ticketPredicate: Predicate<TicketModel> = makeTicketPredicate()

    /**
     * Serialises the merges into tickets done by the cache, server and event paths, which can run
     * at the same time on different coroutines.
     */
    private val ticketsMutex = Mutex()

    /**
     * The coroutine of the latest refresh; the next refresh joins it first, and onDestroy cancels
     * it.
     */
    private var updateTicketListJob: Job? = null

    init {
        // Registration here is paired with the removals in onDestroy; a listener left registered
        // would keep getting events after the fragment is gone.
        xmppInteractor.addXmppEventListener(this)
        appEventService.addEventListener(this)
    }

    /**
     * Runs the base teardown first, then stops the events and cancels any refresh still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
        appEventService.removeEventListener(this)
        updateTicketListJob?.cancel()
        updateTicketListJob = null
    }

    override fun onFirstAttach() {
        // Lets the controller run its attach setup only when the fragment has not been attached
        // before.
        if (!wasAttached) controller.onFragmentAttach()
        super.onFirstAttach()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Every time the fragment is about to be shown, the list is reloaded from the cache; the
        // server is used only after an XMPP reconnect.
        updateTicketList()
    }

    /**
     * Hands the width properties to the controller, which does the binding; unBindAvailableWidth
     * must get the same two properties to undo it.
     */
    fun bindAvailableWidth(width: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        controller.bindAvailableWidth(width, treatmentsContainerWidth)
    }

    fun unBindAvailableWidth(width: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        controller.unBindAvailableWidth(width, treatmentsContainerWidth)
    }

    fun getTicketsList(): ObservableList<TicketModel> {
        // Builds a new view each call: sorted() uses TicketModel's natural ordering, then the
        // current predicate is applied. The view follows later changes to tickets but not a later
        // change of ticketPredicate.
        return tickets.sorted().filtered(ticketPredicate)
    }

    /**
     * Stores the query, rebuilds the combined predicate with the current filter tab, hands it to
     * the controller and refreshes the shown list and counters on a coroutine.
     */
    fun makeSearch(query: String) {
        currentSearchQuery = query
        ticketPredicate = makeTicketsSearchablePredicate()
        controller.setTicketFilter(ticketPredicate)
        launch { showTickets() }
    }

    /**
     * Same flow as makeSearch, but it keeps the current query and changes the type tab.
     */
    fun selectTicketsFilter(value: TicketType) {
        currentTicketFilterType = value
        ticketPredicate = makeTicketsSearchablePredicate()
        controller.setTicketFilter(ticketPredicate)
        launch { showTickets() }
    }

    /**
     * Opens the ticket's own window on a coroutine; the returned Job lets callers wait for it.
     */
    fun onTicketClick(ticketId: String) = launch {
        ticketNavigator.showTicketStage(ticketId)
    }

    /**
     * Each hover handler looks the ticket up by id in the full list, not the filtered one; an
     * unknown id shows no tooltip.
     */
    fun onPriorityHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(
                when(ticket.priority.get()){
                    TicketPriority.HIGH -> localeService.tr("ticket_tooltip.high_priority")
                    TicketPriority.STANDARD -> localeService.tr("ticket_tooltip.standard_priority")
                    TicketPriority.LOW -> localeService.tr("ticket_tooltip.low_priority")
                    else -> localeService.tr("ticket_tooltip.standard_priority")
                },
                localeService.tr("ticket_tooltip.priority_description")
            )
        }
    }

    fun onNumberHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.number.get(), localeService.tr("ticket_field.number"))
        }
    }

    fun onTypeHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.ticketType.get().name, localeService.tr("ticket_field.type"))
        }
    }

    fun onStatusHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.statusName.get(), localeService.tr("ticket_field.status"))
        }
    }

    /**
     * A ticket with no deadline removes any tooltip that is showing instead of showing an empty
     * one.
     */
    fun onDeadlineHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.also { ticket ->
            if (!ticket.deadlineIsEmpty) controller.showPlainTooltip(
                ticket.deadline.get(),
                localeService.tr("ticket_field.deadline")
            )
            else controller.removePlainTooltip()
        }
    }

    fun onInitiatorHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.initiatorName.get(), localeService.tr("ticket_field.initiator"))
        }
    }

    fun onInitiatorPostHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.initiatorPost.get(), localeService.tr("chat.side_post"))
        }
    }

    fun onInitiatorDepartmentHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorDepartment.get(), localeService.tr("profile.department_name"))
        }
    }

    fun onInitiatorCounterpartHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.counterpartInitiator.get(), localeService.tr("ticket_tooltip.counterpart"))
        }
    }

    fun onSummaryHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            // An empty summary is shown as "-".
            controller.showPlainTooltip(it.summary.get().ifEmpty { "-" }, localeService.tr("ticket_field.summary"))
        }
    }

    fun onExecutorHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.executorName.get(), localeService.tr("ticket_field.executor"))
        }
    }

    fun onChangeTimeHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.changeDateTimeText.get(), localeService.tr("ticket_field.last_modification"))
        }
    }

    fun onSupportLineHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.supportLineName.get(), localeService.tr("ticket_field.line"))
        }
    }

    /**
     * Runs on the fragment's own context; inside the launch block, coroutineContext is the new
     * coroutine's, so its Job is stored before the previous one is joined. Refreshes therefore run
     * one after another: a second call waits for the first to finish before it shows the
     * placeholder.
     */
    private fun updateTicketList(isFromServer: Boolean = false): Job = launch(coroutineContext) {
        // Wait for the previous refresh before starting a new one
        val previousJob = updateTicketListJob
        updateTicketListJob = coroutineContext[Job]
        previousJob?.join()

        // The placeholder is shown before the load so the old list does not stay on screen while
        // it is replaced.
        controller.showLoadPlaceholder()
        withContext(bgDispatcher) {
            loadTicketList(isFromServer)
        }
        // Shown only after the load has finished, so the counters are computed from the merged
        // list.
        showTickets()
        controller.refreshTicketsList()
    }

    /**
     * Counts the provided support lines on the background dispatcher, then tells the controller
     * whether a search is active, pushes both counters to the root page and lets it decide on its
     * empty placeholder.
     */
    internal suspend fun showTickets() {
        val providedLinesCount = withContext(bgDispatcher) { homeInteractor.getProvidedSupportLines().size }
        controller.showTickets(currentSearchQuery.isNotEmpty(), providedLinesCount)
        rootFragment.showMyTicketsCounter(myTicketsCounter)
        rootFragment.showWorkingTicketsCounter(workingTicketsCounter)
        rootFragment.needEmptyPlaceholder()
    }

    /**
     * Counts unfinished MY tickets in the whole list, ignoring search, tab and unread state; for
     * example three MY tickets with one of them finished give 2.
     */
    val myTicketsCounter: Int get() {
        return tickets
            .filtered {
                unfinishedPredicate.test(it)
                        && it.type == TicketType.MY
            }
            .size
    }

    /**
     * Same count for OPEN tickets, the ones the current user executes.
     */
    val workingTicketsCounter: Int get() {
        return tickets
            .filtered {
                unfinishedPredicate.test(it)
                        && it.type == TicketType.OPEN
            }
            .size
    }

    /**
     * Непрочитанные заявки показываются независимо от статуса.
     * Фильтр по типу дополняет этот условие.
     */
    private fun makeTicketPredicate(): Predicate<TicketModel> {
        // Filter ALL keeps every type. Whichever tab is chosen, a ticket must also be unfinished
        // or unread: a finished MY ticket with 2 unread messages the user is subscribed to still
        // passes the MY tab, and a finished OPEN ticket with no unread messages or important
        // events passes no tab.
        val ticketPredicate = when (currentTicketFilterType) {
            TicketType.ALL ->
                Predicate<TicketModel> { true }
            TicketType.MY ->
                Predicate<TicketModel> { t -> t.type == TicketType.MY }
            TicketType.OPEN ->
                Predicate<TicketModel> { t -> t.type == TicketType.OPEN }
        }.and(
            unfinishedPredicate.or(unreadPredicate)
        )

        return ticketPredicate
    }

    /**
     * A ticket passes when the query appears, case ignored, in its login, line name, initiator
     * name, summary or number, and it also passes the type and status predicate. For example the
     * query "ab" matches the number "AB-12".
     */
    private fun makeTicketsSearchablePredicate(): Predicate<TicketModel> {
        return Predicate<TicketModel> {
            it.login.contains(currentSearchQuery, true)
                    || it.supportLineName.get().contains(currentSearchQuery, true)
                    || it.initiatorName.get().contains(currentSearchQuery, true)
                    || it.summary.get().contains(currentSearchQuery, true)
                    || it.number.get().contains(currentSearchQuery, true)
        }.and(makeTicketPredicate())
    }

    /**
     * Received lines add MY tickets line by line. Provided lines add OPEN tickets only when the
     * user has service desk access; without it, OPEN tickets already in the list are removed. A
     * null list of received lines counts as empty.
     */
    internal suspend fun loadTicketsFromCache() {
        homeInteractor.getReceivedSupportLines().orEmpty().map { supportLine ->
            addMyTickets(supportLine.id)
        }
        if (serviceDesk()) {
            homeInteractor.getProvidedSupportLines().map { supportLine ->
                addOpenTickets(supportLine.id)
            }
        } else {
            // Not a service desk: filter the already loaded tickets instead of adding open ones
            removeTickets { isOpenTicket(it) }
        }
    }

    /**
     * Runs on the background dispatcher. The current user must exist, as !! throws otherwise. All
     * tickets are requested with no limit, sorted by update.
     */
    private suspend fun getTicketsFromServerAsync(): Deferred<List<TicketModel>> = async(bgDispatcher) {
        val user = homeInteractor.getCurrentUser()!!
        homeInteractor.getTicketsList(
            iam = null,
            sort = "update",
            limit = Int.MAX_VALUE
        )
            .filter {
                // && binds tighter than ||, so a ticket is kept when it is neither finished nor
                // cancelled, or when it has unread messages and is shadowed, or when it has
                // important events.
                it.ticketStatus.type != TicketStatusEntity.Type.FINISHED &&
                    it.ticketStatus.type != TicketStatusEntity.Type.CANCELLED ||
                    it.unreadCount > 0 && it.isShadowing || it.hasImportantEvents
            }
            .map { ticketEntity ->
                val supportLine =
                    homeInteractor.getSupportLineById(ticketEntity.supportLineID)
                // A ticket the user executes is OPEN; any other ticket is treated as MY.
                val type =
                    if (ticketEntity.executor.id == user.id) TicketType.OPEN else TicketType.MY
                // Unread tickets are recorded in the interactor's unread list with the same test
                // as the filter above.
                if (ticketEntity.unreadCount > 0 && ticketEntity.isShadowing || ticketEntity.hasImportantEvents) {
                    homeInteractor.setTicketToUnreadList(ticketEntity.id)
                }

                createTicketModel(ticketEntity, supportLine, type).apply {
                    // For an OPEN ticket the department comes from the initiator's agent, for a MY
                    // ticket from the current user's own agent; a missing agent or department
                    // gives "".
                    initiatorDepartment.set(
                        (if (type == TicketType.OPEN) homeInteractor.getAgentById(
                            ticketEntity.initiator.id
                        ) else user.agentEntity)?.departmentName ?: ""
                    )
                    // True when the initiator belongs to the same counterpart as the current user.
                    initiatorFromMyCompany =
                        initiatorCounterpartId == user.agentEntity.counterpartId
                }
            }
    }

    /**
     * supportLineID is passed on to syncTickets; the full reload passes null.
     */
    private suspend fun loadTicketsFromServer(
        supportLineID: String? = null,
    ) {
        logService.info("HomeTicketsFragment", "Loading tickets from server...")
        // A failed request yields an empty list instead of cancelling the caller
        val allTickets = supervisorScope {
            val myAndOpenTickets = getTicketsFromServerAsync()
            try {
                myAndOpenTickets.await()
            } catch (e: Exception) {
                logService.info(
                    "HomeTicketsFragment",
                    "Can't load open tickets from server: ${e.message}"
                )
                emptyList()
            }
        }
        logService.info("HomeTicketsFragment", "Loaded from server tickets = ${allTickets.size}")

        // The sync runs under the tickets lock and in the fragment's own context, so it does not
        // interleave with other merges.
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                syncTickets(allTickets, supportLineID)
            }
        }
    }

    fun providedLinesCount(): Int {
        // Counted on the calling thread; showTickets does the same count on the background
        // dispatcher.
        return homeInteractor.getProvidedSupportLines().size
    }

    fun serviceDesk(): Boolean {
        // Whether the user may work OPEN tickets; loadTicketsFromCache adds or drops them based on
        // this.
        return homeInteractor.accessToServiceDesk()
    }

    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
    ) {

    }

    /**
     * Drops the MY tickets of the line whose subscription was deleted; isFake is not used in the
     * choice.
     */
    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean,
    ) {
        removeTickets { isMyTicketInSupportLine(supportLineID, it) }
    }

    /**
     * Removes the OPEN tickets of the line first, then runs the competence delete step in the
     * fragment's context.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        removeTickets { isOpenInSupportLine(supportLineId, it) }
        withContext(coroutineContext) {
            onCompetenceDelete()
        }
    }

    /**
     * Loads tickets from the server for the new line before the competence add step runs in the
     * fragment's context.
     */
    override suspend fun onCompetenceAdd(supportLineId: String) {
        loadTicketsFromServer(supportLineId)
        withContext(coroutineContext) {
            onCompetenceAdd()
        }
    }

    /**
     * Same order as onCompetenceAdd: server load for the line first, then the subscription add
     * step in the fragment's context.
     */
    override suspend fun onAddLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
    ) {
        loadTicketsFromServer(supportLineID)
        withContext(coroutineContext) {
            onAddLineSubscription()
        }
    }

    /**
     * Loads the current user's unfinished tickets for the support line, builds their
     * models and hands them over under the tickets lock.
     */
    private suspend fun addMyTickets(supportLineID: String) {
        // Only EntityNotCreatedException is caught and logged here; any other failure goes to the
        // caller.
        try {

            // The line is cast to BaseSupportLineEntity, so a null line fails the cast before any
            // ticket is built.
            val receivedSupportLine =
                homeInteractor.getSupportLineById(supportLineID) as BaseSupportLineEntity
            val currentUserEntity = homeInteractor.getCurrentUser()!!
            // The query already takes the line id; the filter keeps only tickets whose line id
            // equals the loaded line's id.
            val myNotFinishedTicketEntities =
                homeInteractor.getNotFinishedTicketsByInitiatorId(currentUserEntity.id, supportLineID)
                    .filter {
                        it.supportLineID == receivedSupportLine.id
                    }
            val ticketModels = mutableListOf<TicketModel>()
            for (ticketEntity in myNotFinishedTicketEntities) {
                val myNotFinishedTicketModel =
                    createTicketModel(ticketEntity, receivedSupportLine, TicketType.MY)
                // A missing agent leaves the department as "".
                val initiatorAgentEntity =
                    homeInteractor.getAgentById(ticketEntity.initiator.id) as AgentEntity?
                myNotFinishedTicketModel.initiatorDepartment.set(
                    initiatorAgentEntity?.departmentName ?: ""
                )
                myNotFinishedTicketModel.initiatorFromMyCompany = (
                    myNotFinishedTicketModel.initiatorCounterpartId ==
                            currentUserEntity.agentEntity.counterpartId
                )
                ticketModels.add(myNotFinishedTicketModel)
            }
            // All models are built first and merged in one step under the lock, so the list is not
            // left half updated for this line.
            ticketsMutex.withLock {
                withContext(this@HomeTicketsFragment.coroutineContext) {
                    mergeMyTickets(ticketModels)
                }
            }
        } catch (e: EntityNotCreatedException) {
            logService.debug(TAG, "My tickets not loaded from cache, received support line with id=$supportLineID not found!")
        }
    }

    override suspend fun onAddClientUserSubscription(supportLineID: String, userId: String) {
        // A client user subscription on a line reloads that line's OPEN tickets from the cache.
        addOpenTickets(supportLineID)
    }

    private suspend fun addOpenTickets(supportLineID: String) {
        try {
            val providedSupportLine = homeInteractor.getSupportLineById(supportLineID)
            val currentUser = homeInteractor.getCurrentUser()!!
            // providedSupportLine may be null; then no ticket's line id can match it in this
            // comparison, so nothing passes the filter.
            homeInteractor.getNotFinishedOpenTicketsByExecutorId(currentUser.id, supportLineID).filter {
                it.supportLineID == providedSupportLine?.id
            }.map {
                val model = createTicketModel(it, providedSupportLine, TicketType.OPEN)
                homeInteractor.getAgentById(it.initiator.id).also { agent: AgentEntity? ->
                    model.initiatorDepartment.set(
                        agent?.departmentName ?: ""
                    )
                }
                model.initiatorFromMyCompany = model.initiatorCounterpartId ==
                        currentUser.agentEntity.counterpartId
                model
            }.apply {
                // Runs on the mapped list; inside apply, this@apply is that list, and the merge
                // happens under the lock in the fragment's context.
                ticketsMutex.withLock {
                    withContext(coroutineContext) {
                        mergeOpenTickets(this@apply)
                    }
                }
            }
        } catch (e: EntityNotCreatedException) {
            logService.debug(
                "HomeTicketsFragment",
                "Open tickets not loaded from cache, provided support line with id=${supportLineID}" +
                        " not found!"
            )
        }
    }

    /**
     * RECEIVED reloads the line's MY tickets and PROVIDED its OPEN tickets; null or any other type
     * does nothing.
     */
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        when (updatedLineType) {
            SupportLineType.RECEIVED -> {
                addMyTickets(supportLineId)
            }
            SupportLineType.PROVIDED -> {
                addOpenTickets(supportLineId)
            }
            else -> {}
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Picks the shown tickets in which the agent is executor or initiator; only their ids are
        // reloaded.
        val touchedTicketsIDs =
            tickets.filter { t -> t.executorId.get() == agentId || t.initiatorId.get() == agentId }
            .map { it.id.get() }
        val user = homeInteractor.getCurrentUser()!!
        // Reloads only the not finished ones from the database; a null result counts as none. The
        // type follows the line class: received gives MY, anything else OPEN.
        val newChanges = homeInteractor.getNotFinishedTicketsByIDsFromDB(touchedTicketsIDs.toSet()).orEmpty().map {
            val support = homeInteractor.getSupportLineById(it.supportLineID)
            val ticketType = if (support is ReceivedSupportLineEntity) TicketType.MY else TicketType.OPEN
            val ticketsModel = createTicketModel(it, support, ticketType)
            val agent = homeInteractor.getAgentById(it.initiator.id)
            ticketsModel.initiatorDepartment.set(agent?.departmentName ?: "")
            ticketsModel.initiatorFromMyCompany = (ticketsModel.initiatorCounterpartId == user.agentEntity.counterpartId)
            return@map ticketsModel
        }
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                // Replaces by id: each reloaded ticket's old card is removed and the new one
                // added. A ticket that was not reloaded keeps its old card.
                tickets.removeIf { t ->
                    newChanges.any { it.id.get() == t.id.get() }
                }
                tickets.addAll(newChanges)
            }
        }
    }

    override suspend fun onDeleteClientUserSubscription(supportLineID: String, userId: String) {
        // Removes the tickets of that line in which the user is initiator or executor, of either
        // type.
        removeTickets { it.supportLineId.get() == supportLineID && (it.initiatorId.get() == userId || it.executorId.get() == userId) }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean,
    ) {
        // When the flag is false nothing happens. When it is true, the full refresh is awaited so
        // the shown list and the competence update run on the reloaded data.
        if (accessToServiceDeskOrNameChanged) {
            updateTicketList().join()
            withContext(coroutineContext) {
                showTickets()
                controller.changeCompetence()
            }
        }
    }

    // Reloads the not finished tickets of the support line that got an NSS agent appointed,
    // if a ticket of that line is shown in the list.
    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // The first shown ticket of the line decides whether MY or OPEN tickets are reloaded; if
        // no ticket of the line is shown, the method returns without changes.
        val tik = tickets.find { it.supportLineId.get() == supportLineID }
        val currentUser = homeInteractor.getCurrentUser()!!
        // For MY the query is by the user as initiator, for OPEN by the user as executor; both
        // build cards the same way as the cache loaders.
        val list = if (tik != null) {
            when (tik.type) {
                TicketType.MY -> {
                    val supportLine = homeInteractor.getSupportLineById(supportLineID)
                    val myNotFinishedTickets = homeInteractor
                        .getNotFinishedTicketsByInitiatorId(currentUser.id, supportLineID)
                    myNotFinishedTickets.map {
                        val ticket = createTicketModel(it, supportLine, TicketType.MY)
                        val initiatorAgent = homeInteractor.getAgentById(it.initiator.id)
                        ticket.initiatorDepartment.set(initiatorAgent?.departmentName ?: "")
                        ticket.initiatorFromMyCompany =
                            ticket.initiatorCounterpartId == currentUser.agentEntity.counterpartId
                        return@map ticket
                    }
                }
                TicketType.OPEN -> {
                    val supportLine = homeInteractor.getSupportLineById(supportLineID)
                    val openNotFinishedTickets = homeInteractor
                        .getNotFinishedOpenTicketsByExecutorId(currentUser.id, supportLineID)
                    val openTickets =
                        openNotFinishedTickets.map {
                            val ticket = createTicketModel(it, supportLine, TicketType.OPEN)
                            val initiatorAgent = homeInteractor.getAgentById(it.initiator.id)
                            ticket.initiatorDepartment.set(initiatorAgent?.departmentName ?: "")
                            ticket.initiatorFromMyCompany =
                                ticket.initiatorCounterpartId == currentUser.agentEntity.counterpartId
                            return@map ticket
                        }
                    openTickets
                }
                else -> {
                    listOf()
                }
            }
        } else return
        ticketsMutex.withLock {
            withContext(this@HomeTicketsFragment.coroutineContext) {
                // Replace the shown tickets of the reloaded line and type with the fresh ones
                tickets.removeAll { old ->
                    list.any { it.supportLineId.get() == old.supportLineId.get() && it.type == old.type }
                }
                // Old cards are removed only when a fresh card has the same line and type, so an
                // empty fresh list leaves the old cards in place.
                tickets.addAll(list)
            }
        }
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {}

    /** Поиск и удаление с экрана тикетов, соответствующих predicate */
    private suspend fun removeTickets(predicate: (TicketModel) -> Boolean) {
        // The matches are collected first; the context switch, the removal and the refresh of
        // counters happen only when at least one ticket matched.
        val ticketsForRemove =
            tickets.filter { ticket -> predicate.invoke(ticket) }
        if (ticketsForRemove.isNotEmpty()) {
            withContext(coroutineContext) {
                tickets.removeAll(ticketsForRemove)
                showTickets()
            }
        }
    }

    /**
     * Central path for single ticket events: it reads the ticket from the cache, checks that its
     * line is connected, builds the card, then removes it from the list or adds or updates it.
     */
    private suspend fun addOrUpdateTicket(ticketId: String) {
        // A ticket missing from the cache is logged and skipped instead of failing the caller.
        val ticketEntity: TicketEntity? = try {
            homeInteractor.getTicketFromCache(ticketId)
        } catch (exception: EntityNotCreatedException) {
            logService.info("HomeTicketsFragment", "Ticket not found in cache. Skip it")
            null
        }
        ticketEntity ?: return
        val currentUserId = homeInteractor.getCurrentUser()!!.id
        val supportLine = homeInteractor.getSupportLineById(ticketEntity.supportLineID)

        // A received line counts only when its subscription state is OK; otherwise only a provided
        // line counts, so a null or unknown line makes the ticket skip.
        val isSupportLineConnected = try {
            if (supportLine is ReceivedSupportLineEntity) {
                supportLine.subscriptionState == SubscriptionState.OK
            } else {
                supportLine is ProvidedSupportLineEntity
            }
        } catch (exception: EntityNotCreatedException) {
            logService.info("HomeTicketsFragment", "Support line not connected with id =  ${supportLine?.id}")
            return
        }
        if (!isSupportLineConnected)
            return // не добавляем тикеты от неподключенных линий

        // The type comes from the line class here, not from the executor as on the server path.
        val typeTicket =
            if (supportLine is ReceivedSupportLineEntity)
                TicketType.MY
            else
                TicketType.OPEN

        val user = homeInteractor.getCurrentUser()!!
        val ticketModel = createTicketModel(ticketEntity, supportLine, typeTicket)
        homeInteractor.getAgentById(ticketEntity.initiator.id)
            .also { agentEntity ->
                ticketModel.initiatorDepartment.set(agentEntity?.departmentName ?: "")
            }
        ticketModel.initiatorFromMyCompany =
            ticketModel.initiatorCounterpartId == user.agentEntity.counterpartId
        // Для тикета, который нужно сфокусировать на экране, не отображаем кол-во непрочитанных
        ticketModel.needUnreadCounter.set(ticketEntity.id != getOpenAndFocusTicketId())
        // отображаем тикет на экране, если
        // - он не завершен (то есть не находится в статусе finish или cancelled)
        // - или в нем есть непрочитанные сообщения
        val needShow = unfinishedPredicate.test(ticketModel)
                || unreadPredicate.test(ticketModel)

        // A ticket that is finished or cancelled and not unread is taken off the screen by id and
        // not added.
        if (!needShow) {
            withContext(coroutineContext) {
                removeTicketAndShow(ticketId)
            }
            logService.info(
                "HomeTicketsFragment",
                "Ticket $ticketId will not be added to the home page"
            )
            return
        }
        ticketsMutex.withLock {
            // True for a finished or cancelled ticket with no unread messages; the card's
            // unreadMessageCounter is used, without the subscription check of unreadPredicate.
            val isFinishTickets =
                ((ticketModel.statusType.get() as TicketStatusEntity).type == TicketStatusEntity.Type.FINISHED
                        || (ticketModel.statusType.get() as TicketStatusEntity).type == TicketStatusEntity.Type.CANCELLED)
                        && ticketModel.unreadMessageCounter == 0
            // Для открытых тикетов, если их переводят другому пользователю, мы их удаляем с экрана
            val isOpenTicketsByAnotherUser =
                ticketModel.type == TicketType.OPEN && ticketModel.executorId.get() != currentUserId
            // Для моих тикетов, если текущий пользователь не является создателем, удаляем с экрана
            val isMyTicketsByAnotherUser =
                ticketModel.type == TicketType.MY && ticketModel.initiatorId.get() != currentUserId

            // The three flags and the new card are passed to updateOrAddTicket, which runs in the
            // fragment's context while the lock is still held.
            withContext(coroutineContext) {
                updateOrAddTicket(
                    ticketId = ticketId,
                    ticketModel = ticketModel,
                    isOpenTicketWithAnotherExecutor = isOpenTicketsByAnotherUser,
                    isMyTicketWithAnotherInitiator = isMyTicketsByAnotherUser,
                    isTicketFinished = isFinishTickets
                )
            }
        }
    }

    /**
     * New tickets take the same path as updates.
     */
    override suspend fun onTicketAdd(ticketId: String) = addOrUpdateTicket(ticketId)

    /**
     * Exceptions from the update are logged with their trace and not rethrown, so one bad ticket
     * does not stop the event listener.
     */
    override suspend fun onTicketUpdate(ticketId: String) {
        try {
            addOrUpdateTicket(ticketId)
            withContext(coroutineContext) {
                onTicketUpdate()
            }
        } catch (e: Exception) {
            logService.info("HomeTicketsFragment", "Error while ticket update process in home page: $e")
            logService.trace("HomeTicketsFragment", e)
        }
    }

    /**
     * A shadowing change alters the unread test, so the card is rebuilt; the new state itself is
     * not used here.
     */
    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            logService.info("HomeTicketsFragment", "Error while ticket update process in home page: $e")
            logService.trace("HomeTicketsFragment", e)
        }
    }

    override suspend fun onTicketKindUpdate(ticketKindID: String) {}

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        // filter returns a new list, so the loop walks a snapshot while each rebuild changes
        // tickets. Each ticket has its own try, so one failure does not stop the rest.
        tickets.filter { it.ticketType.get().id == ticketTypeID }.forEach {
            try {
                val ticketId = it.id.get()
                addOrUpdateTicket(ticketId)
            } catch (e: Exception) {
                logService.info("HomeTicketsFragment", "Error while ticket type update process in home page: $e")
                logService.trace("HomeTicketsFragment", e)
            }
        }
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {}

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        // Same per ticket rebuild as onTicketTypeUpdate, for the tickets that have the updated
        // status.
        tickets.filter { it.statusType.get().id == ticketStatusID }.forEach {
            try {
                val ticketId = it.id.get()
                addOrUpdateTicket(ticketId)
            } catch (e: Exception) {
                logService.info("HomeTicketsFragment", "Error while ticket type update process in home page: $e")
                logService.trace("HomeTicketsFragment", e)
            }
        }
    }

    /**
     * A new message changes the unread count and change time, so the card is rebuilt from the
     * cache.
     */
    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            logService.info("HomeTicketsFragment", "Error while ticket message process in home page: $e")
            logService.trace("HomeTicketsFragment", e)
        }
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            logService.info("HomeTicketsFragment", "Error while ticket message edit process in home page: $e")
            logService.trace("HomeTicketsFragment", e)
        }
    }

    /**
     * After messages are read the card is rebuilt, so the unread state and filter are recomputed
     * and a finished ticket may leave the list.
     */
    override suspend fun onMessagesReadInTicket(ticketId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            logService.info("HomeTicketsFragment", "Error while ticket read process in home page: $e")
            logService.trace("HomeTicketsFragment", e)
        }
    }

  /**
   * Same handling as the other message events; the log uses TAG.
   */
  override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
    try {
      addOrUpdateTicket(ticketId)
    } catch (e: Exception) {
      logService.info(TAG, "Error while ticket message remove in home page: $e")
      logService.trace(TAG, e)
    }
  }

  /**
   * These getters read from the controller and the root fragment and keep no state here.
   */
  fun getTicketsCount(): Int = controller.getTicketsCount()

  fun getTreatmentsCount(): Int = rootFragment.getTreatmentsCount()

  fun getContainerWidth(): ReadOnlyDoubleProperty = controller.getContainerWidth()

  override suspend fun updateXmppConnectionState(
          connectionState: ConnectionState,
          isFirstConnectionAfterStart: Boolean
  ) {
    // Only CONNECTED triggers a reload, and it comes from the server; other states leave the list
    // unchanged.
    if (connectionState == ConnectionState.CONNECTED) {
      updateTicketList(true)
    }
  }

  /**
   * Reads the ticket's unread count, using 0 when it is null, and updates the card's change time
   * only when the ticket is in the list.
   */
  private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
    val unreadForTicket = homeInteractor.getUnreadForTicket(ticketId) ?: 0
    val model = tickets.firstOrNull { it.id.get() == ticketId }
    model?.also { withContext(coroutineContext) { updateTicketChangeTimeToNow(model, unreadForTicket) } }
  }

  /**
   * File events change only the card's change time and unread count, without rebuilding it from
   * the cache.
   */
  override suspend fun onAddFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override suspend fun onExpireFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override suspend fun onDeleteFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override fun onUpdateTicketListDeadline() {
    // Runs on the background dispatcher under the lock. The list is copied in the fragment's
    // context, each deadline error flag is computed off that thread, and each card is updated back
    // in the fragment's context.
    launch(bgDispatcher) {
      ticketsMutex.withLock {
        // Working on a copy keeps the loop from seeing changes made to tickets in the meantime.
        withContext(this@HomeTicketsFragment.coroutineContext) { tickets.toList() }.forEach { model ->
          val deadlineIsError = dateTimeUtils.getLocalizedTicketDeadlineAndError(model.deadline.get(), model.closeTime).third
          withContext(this@HomeTicketsFragment.coroutineContext) {
            onUpdateTicketListDeadline(model, deadlineIsError)
          }
        }
      }
    }
  }

  /**
   * Same condition as unreadPredicate, counted over the whole list without search or type filter.
   */
  fun getTicketsUnreadCount(): Int = tickets.filtered { it.unreadMessageCounter > 0 && it.isSubscribed.get() || it.hasImportantEvents.get() }.size

  fun isScreenScaled(x: Double, y: Double): Boolean {
    val currentScreenByTopLeftCoordinates = getCurrentScreenByTopLeftCoordinates(x, y)
    val scaleX = currentScreenByTopLeftCoordinates.outputScaleX
    // True only for an output scale of exactly 1.25 or 1.5: 1.0 and 2.0 both give false.
    val scaleIndication = scaleX == 1.25 || scaleX == 1.5
    return scaleIndication
  }

  /**
   * Id of the ticket window that is open and focused; addOrUpdateTicket compares against it to
   * hide that card's unread counter.
   */
  fun getOpenAndFocusTicketId(): String = ticketNavigator.openAndFocusedTicketStageId

  override fun onScreenDPIChange() {
    // A DPI change reloads the list from the cache through the same chained refresh.
    updateTicketList()
  }

  /** Reloads the tickets from the server, or else from the local cache. */
  private suspend fun loadTicketList(isFromServer: Boolean) {
    if (isFromServer) loadTicketsFromServer() else loadTicketsFromCache()
  }

  /** The properties whose changes re-sort and re-filter a ticket in the list. */
  private fun ticketExtractor(ticket: TicketModel): Array<Observable> = arrayOf(
    ticket.changeDateTime, ticket.statusType, ticket.isSubscribed, ticket.hasImportantEvents,
    ticket.summary, ticket.number, ticket.supportLineName, ticket.initiatorName
  )

  /**
   * Builds the card model of a ticket: times in local time, the duration, the localized deadline
   * with its error flag, and the close time of a finished or cancelled ticket.
   */
  private fun createTicketModel(ticket: TicketEntity, line: BaseSupportLineEntity?, type: TicketType): TicketModel {
    // Only finished or cancelled tickets get a close time, their update time in local time;
    // without an update time it stays null.
    val closeTime: DateTime? = if (ticket.ticketStatus.type == TicketStatusEntity.Type.FINISHED ||
      ticket.ticketStatus.type == TicketStatusEntity.Type.CANCELLED) {
      ticket.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }
    } else null
    // An update made today is shown as hour and minutes, an older one as day.month.year; no update
    // time gives "-".
    val changeTime = ticket.updateTime?.let {
      if (dateTimeLocaleUtils.isToday(it)) dateTimeUtils.dateTimeToLocal(it).toString("HH:mm")
      else dateTimeUtils.dateTimeToLocal(it).toString("dd.MM.yyyy")
    } ?: "-"
    // A duration of 0 or less is shown as "-"; otherwise it is formatted from its whole value.
    val duration = if (ticket.duration > 0) dateTimeLocaleUtils.formatTimeV2(ticket.duration.toInt()) else "-"
    // line must not be null: the !! throws for a null line. The deadline text and its error flag
    // are computed from the deadline and the close time.
    return TicketModel(
      ticket, line!!, type, duration, closeTime,
      dateTimeUtils.getLocalizedTicketDeadlineAndError(ticket.deadline, closeTime), changeTime
    )
  }

  /**
   * These small predicates are used by removeTickets callers to pick cards by type, support line
   * and executor.
   */
  private fun isOpenTicket(it: TicketModel) =
          it.type == TicketType.OPEN

  private fun isOpenInSupportLine(supportLineId: String, it: TicketModel) =
          it.type == TicketType.OPEN && it.supportLineId.get() == supportLineId

  private fun isMyTicketInSupportLine(supportLineID: String, it: TicketModel) =
          it.type == TicketType.MY && it.supportLineId.get() == supportLineID

  private fun isOpenTicketOfExecutorInLine(
    supportLineID: String, userId: String, it: TicketModel
  ) =
    it.type == TicketType.OPEN && it.supportLineId.get() == supportLineID && it.executorId.get() == userId

  /**
   * Dagger builds the fragment from this factory: the caller passes the navigator and the root
   * page, and all other constructor arguments are injected.
   */
  @AssistedFactory
  interface Factory {
    fun create(
      @Assisted ticketNavigator: ITicketNavigator,
      @Assisted rootFragment: HomePageFragment,
    ): HomeTicketsFragment
  }
}
