package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.controllers.HomeTicketsController
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketModel
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import java.util.function.Predicate
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class HomeTicketsFragment(
    val navigator: IMainWindowFragmentNavigator,
    val rootFragment: HomePageFragment
) :
    AppBaseFragment<HomeTicketsController, HomePageFragment>(), XmppReceivedLineSubscriptionListener,
    XmppSupportLineListener, XmppCompetenceEventListener, XmppUserSubscriptionListener,
    XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppNssEventListener,
    XmppTicketsEventListener, XmppConnectionStateListener, XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {

    companion object {
        private const val TAG = "HomeTicketsFragment"
    }

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var homeInteractor: IHomeInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    override var controller: HomeTicketsController

    /**
     * The extractor makes the list fire update events when the properties it returns change, so
     * sorted and filtered views re-evaluate a ticket in place.
     */
    val tickets = FXCollections.observableArrayList<TicketModel> { ticketExtractor(it) }

    private var currentTicketFilterType: TicketType = TicketType.ALL
    private var currentSearchQuery: String = ""
    private val unfinishedPredicate = Predicate<TicketModel> {
        it.statusType.get().type != TicketStatusEntity.Type.FINISHED &&
                it.statusType.get().type != TicketStatusEntity.Type.CANCELLED
    }
    // A ticket counts as unread when it has unread messages the user is subscribed to, or important events
    private val unreadPredicate =
        Predicate<TicketModel> { (it.unreadMessageCounter > 0 && it.isSubscribed().get()) || it.hasImportantEvents.get() }
    /**
     * Kotlin runs initializers in declaration order, so this runs after the two predicates above
     * but before the init block. Injected fields and the controller are not yet set when it runs.
     */
    private var ticketPredicate: Predicate<TicketModel> = makeTicketPredicate()

    private val ticketsMutex = Mutex()

    private var updateTicketListJob: Job? = null

    init {
        // Injection must come first: the lateinit interactors throw if they are read before it.
        ConnectApplication.logicComponent.inject(this)
        xmppInteractor.addXmppEventListener(this)
        appEventsInteractor.addEventListener(this)
        controller = HomeTicketsController(this)
    }

    /**
     * Unregistering stops the interactors from calling back into a destroyed fragment. Cancelling
     * the job drops any list update that is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
        updateTicketListJob?.cancel()
        updateTicketListJob = null
    }

    override fun onFirstAttach() {
        // Controller setup runs only if the fragment was never attached before.
        if (!wasAttached) controller.onFragmentAttach()
        super.onFirstAttach()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The list is refreshed every time the fragment is about to be shown, not just the first
        // time.
        updateTicketList()
    }

    fun bindAvailableWidth(width: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        controller.bindAvailableWidth(width, treatmentsContainerWidth)
    }


    fun getNameFragment(): String = javaClass.name

    fun getTicketsList(): ObservableList<TicketModel> {
        // Each call builds a new view with the predicate current at that moment. Later predicate
        // changes reach the UI only through controller.setTicketFilter.
        return tickets.sorted().filtered(ticketPredicate)
    }

    fun makeSearch(query: String) {
        // The query is stored before the predicate is rebuilt, so the new predicate combines it
        // with the current filter type.
        currentSearchQuery = query
        ticketPredicate = makeTicketsSearchablePredicate()
        controller.setTicketFilter(ticketPredicate)
        launch { showTickets() }
    }

    fun selectTicketsFilter(value: TicketType) {
        // The filter type is stored before the rebuild, so the current search query is kept.
        currentTicketFilterType = value
        ticketPredicate = makeTicketsSearchablePredicate()
        controller.setTicketFilter(ticketPredicate)
        launch { showTickets() }
    }

    fun onTicketClick(ticketId: String) = launch {
        navigator.openTicket(ticketId)
    }

    /**
     * Hover lookups scan tickets by id, and an unknown id shows nothing. Any priority other than
     * the three listed falls back to the standard-priority text.
     */
    fun onPriorityHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(
                when(ticket.priority.get()){
                    TicketPriority.HIGH -> tr("ticket_tooltip.high_priority")
                    TicketPriority.STANDARD -> tr("ticket_tooltip.standard_priority")
                    TicketPriority.LOW -> tr("ticket_tooltip.low_priority")
                    else -> tr("ticket_tooltip.standard_priority")
                },
                tr("ticket_tooltip.priority_description")
            )
        }
    }

    fun onNumberHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.number.get(), tr("ticket_field.number"))
        }
    }

    fun onTypeHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.ticketType.get().name, tr("ticket_field.type"))
        }
    }

    fun onStatusHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.statusName.get(), tr("ticket_field.status"))
        }
    }

    /**
     * An empty deadline removes the tooltip instead of showing a blank one, so no tooltip from an
     * earlier hover stays up.
     */
    fun onDeadlineHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.also { ticket ->
            if (!ticket.deadlineIsEmpty) controller.showPlainTooltip(
                ticket.deadline.get(),
                tr("ticket_field.deadline")
            )
            else controller.removePlainTooltip()
        }
    }

    fun onInitiatorHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.initiatorName.get(), tr("ticket_field.initiator"))
        }
    }

    fun onInitiatorPostHover(ticketId: String) {
        tickets.firstOrNull { it.id.get() == ticketId }?.let { ticket ->
            controller.showPlainTooltip(ticket.initiatorPost.get(), tr("chat.side_post"))
        }
    }

}
