package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor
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
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@Suppress("unused")
class HomeTicketsFragment :
    AppBaseFragment<HomeTicketsController, HomePageFragment>(),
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

    @Inject
    lateinit var homeInteractor: IHomeInteractor

    /**
     * Tickets from received support lines are always added; open tickets from provided lines are
     * added only when serviceDesk() is true.
     */
    internal suspend fun loadTicketsFromCache() {
        // Only the addMyTickets calls matter here; the list built by map is thrown away.
        homeInteractor.getReceivedSupportLines().map { supportLine ->
            addMyTickets(supportLine.id)
        }
        if (serviceDesk()) {
            homeInteractor.getProvidedSupportLines().map { supportLine ->
                addOpenTickets(supportLine.id)
            }
        } else {
            // Not a service desk: filter the already loaded tickets instead of adding open ones
            removeTickets { isLoadedTicketRemovable(it) }
        }
    }

    /**
     * Runs on bgDispatcher and returns at once; the caller must await the result to get the list.
     */
    private suspend fun getTicketsFromServerAsync(): Deferred<List<TicketModel>> = async(bgDispatcher) {
        // Fetched once and reused for every ticket below.
        val user = homeInteractor.getCurrentUser()
        homeInteractor.getTicketsList(
            status = null,
            lastActivity = "update",
            countRequested = Int.MAX_VALUE
        )
            .filter {
                // && binds tighter than ||, so a ticket is kept if it is neither finished nor
                // cancelled, or if it is shadowed with unread messages, or if it has important
                // events.
                it.ticketStatus.type != TicketStatusEntity.Type.FINISHED &&
                    it.ticketStatus.type != TicketStatusEntity.Type.CANCELLED ||
                    it.unreadCount > 0 && it.isShadowing() || it.hasImportantEvents
            }
            .map { ticketEntity ->
                val supportLine =
                    homeInteractor.getSupportLineById(ticketEntity.supportLineID)
                val type =
                    if (ticketEntity.executor.id == user.id) TicketType.OPEN else TicketType.MY
                // Same condition as the second half of the filter, so any ticket kept only for
                // those reasons is always added to the unread list.
                if (ticketEntity.unreadCount > 0 && ticketEntity.isShadowing() || ticketEntity.hasImportantEvents) {
                    homeInteractor.setTicketToUnreadList(ticketEntity.id)
                }

                TicketModel(ticketEntity, supportLine, type).apply {
                    // For OPEN tickets the department comes from the initiator's agent; otherwise
                    // from the current user's agent. A null name becomes "".
                    initiatorDepartment.set(
                        (if (type == TicketType.OPEN) homeInteractor.getAgentById(
                            ticketEntity.initiator.id
                        ) else user.agentEntity).departmentName ?: ""
                    )
                    initiatorFromMyCompany =
                        initiatorCounterpartId == user.agentEntity.counterpartId
                }
            }
    }
}
