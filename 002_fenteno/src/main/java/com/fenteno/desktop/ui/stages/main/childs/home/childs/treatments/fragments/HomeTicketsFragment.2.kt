package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import java.util.function.Predicate
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeTicketsFragment private constructor(private val rootFragment: HomePageFragment) :
    AppBaseFragment<HomeTicketsController, HomePageFragment>(rootFragment),
    XmppReceivedLineSubscriptionListener,
    XmppSupportLineListener,
    XmppCompetenceEventListener,
    XmppUserSubscriptionListener,
    XmppUpdateAgentListener,
    XmppUpdateCounterpartListener,
    XmppNssEventListener,
    XmppTicketsEventListener,
    XmppConnectionStateListener,
    XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener,
    IScreenDpiChangeListener {

    override var controller: HomeTicketsController = HomeTicketsController(this)

    val homeInteractor: IHomeInteractor by di.instance()

    private val tickets: ObservableList<TicketModel> = controller.tickets

    private var currentTicketFilterType = TicketType.ALL

    private var currentSearchQuery: String = ""

    /**
     * A ticket counts as unfinished unless its status is one of the two closed codes.
     */
    private val unfinishedPredicate: Predicate<TicketModel> =
        Predicate<TicketModel> { t ->
            t.statusCode.get() != HomeTicketsController.STATUS_CLOSED &&
                    t.statusCode.get() != HomeTicketsController.STATUS_CLOSED_NR
        }

    private val unreadPredicate: Predicate<TicketModel> =
        Predicate<TicketModel> { t ->
            t.unreadMessagesCount.get() > 0
        }

    private var updateTicketListJob: Job? = null

    fun onInitiatorDepartmentHover(ticketId: String) {
        // Uses the first ticket with this id; if none matches, no tooltip is shown.
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.initiatorDepartment.get(), tr("profile.department_name"))
        }
    }

    fun onInitiatorCounterpartHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.counterpartInitiator.get(), tr("ticket_tooltip.counterpart"))
        }
    }

    fun onSummaryHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            // An empty summary is shown as "-", so the tooltip is never blank.
            controller.showPlainTooltip(it.summary.get().ifEmpty { "-" }, tr("ticket_field.summary"))
        }
    }

    fun onExecutorHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.executorName.get(), tr("ticket_field.executor"))
        }
    }

    fun onChangeTimeHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.changeDateTimeText.get(), tr("ticket_field.last_modification"))
        }
    }

    fun onSupportLineHover(ticketId: String) {
        tickets.find { it.id.get() == ticketId }?.let {
            controller.showPlainTooltip(it.supportLineName.get(), tr("ticket_field.line"))
        }
    }

    private fun updateTicketList(isFromServer: Boolean = false): Job = launch(coroutineContext) {
        // Wait for the previous refresh before starting a new one
        updateTicketListJob?.join()
        // Records this coroutine's job so the next call joins it first; refreshes therefore run
        // one after another and never interleave their load and show steps.
        updateTicketListJob = coroutineContext[Job]

        controller.showLoadPlaceholder()
        // Loading runs on the background dispatcher; the placeholder before it and the display
        // after it stay on the launching context.
        withContext(bgDispatcher) {
            loadTicketList(isFromServer)
        }
        // Runs only after loading finishes, so the counters and the list reflect the freshly
        // loaded tickets.
        showTickets()
        controller.refreshTicketsList()
    }

    private suspend fun showTickets() {
        // The count of provided support lines is also fetched off the launching context.
        val providedLinesCount = withContext(bgDispatcher) { homeInteractor.getProvidedSupportLines().size }
        controller.showTickets(currentSearchQuery.isNotEmpty(), providedLinesCount)
        rootFragment.showMyTicketsCounter(getMyTicketsCounter())
        rootFragment.showWorkingTicketsCounter(getWorkingTicketsCounter())
        rootFragment.needEmptyPlaceholder()
    }

    /**
     * Counts only unfinished tickets, so a closed ticket that is listed because it has unread
     * messages is not included here.
     */
    fun getMyTicketsCounter(): Int {
        return tickets
            .filtered {
                unfinishedPredicate.test(it)
                        && it.type == TicketType.MY
            }
            .size
    }

    fun getWorkingTicketsCounter(): Int {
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
        // The type filter is always combined with (unfinished or unread). For example, a closed
        // ticket with 2 unread messages stays visible, while one with 0 unread is hidden.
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

    private fun makeTicketsSearchablePredicate(): Predicate<TicketModel> {
        // Case-insensitive substring match on any of five fields. An empty query matches every
        // ticket, because every string contains "".
        return Predicate<TicketModel> {
            it.login.contains(currentSearchQuery, true)
                    || it.supportLineName.get().contains(currentSearchQuery, true)
                    || it.initiatorName.get().contains(currentSearchQuery, true)
                    || it.summary.get().contains(currentSearchQuery, true)
                    || it.number.get().contains(currentSearchQuery, true)
        }.and(makeTicketPredicate())
    }

}
