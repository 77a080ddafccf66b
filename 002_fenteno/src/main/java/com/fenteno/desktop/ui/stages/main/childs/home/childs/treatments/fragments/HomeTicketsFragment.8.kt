package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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

import javafx.collections.FXCollections

import javax.inject.Inject

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HomeTicketsFragment :
    AppBaseFragment<HomeTicketsController, HomePageFragment>(),
    XmppReceivedLineSubscriptionListener, XmppSupportLineListener, XmppCompetenceEventListener,
    XmppUserSubscriptionListener, XmppUpdateAgentListener, XmppUpdateCounterpartListener,
    XmppNssEventListener, XmppTicketsEventListener, XmppConnectionStateListener,
    XmppFilesTicketEventListener, IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {
    @Inject
    lateinit var homeInteractor: IHomeInteractor

    /**
     * Changed in this code only while holding ticketsMutex.
     */
    private val tickets = FXCollections.observableArrayList<TicketModel>()
    private val ticketsMutex = Mutex()

    // Reloads the not finished tickets of the support line that got an NSS agent appointed,
    // if a ticket of that line is shown in the list.
    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Only the first shown ticket of the line is looked at, so its type alone decides which
        // query reloads the line.
        val tik = tickets.find { it.supportLineId.get() == supportLineID }
        val currentUser = homeInteractor.getCurrentUser()
        val list = if (tik != null) {
            when (tik.type) {
                TicketType.MY -> {
                    val supportLine = homeInteractor.getSupportLineById(supportLineID)
                    val myNotFinishedTickets = homeInteractor
                        .getNotFinishedTicketsByInitiatorId(currentUser.id, supportLineID)
                    myNotFinishedTickets.map {
                        val ticket = TicketModel(it, supportLine, TicketType.MY)
                        val initiatorAgent = homeInteractor.getAgentById(it.initiator.id)
                        // An initiator with no department name is shown with an empty string.
                        ticket.initiatorDepartment.set(initiatorAgent.departmentName ?: "")
                        // The initiator counts as from the current user's company only when the
                        // counterpart ids are equal.
                        ticket.initiatorFromMyCompany =
                            ticket.initiatorCounterpartId == currentUser.agentEntity.counterpartId
                        return@map ticket
                    }
                }
                TicketType.OPEN -> {
                    val supportLine = homeInteractor.getSupportLineById(supportLineID)
                    val openNotFinishedTickets = homeInteractor
                        .getNotFinishedOpenTicketsByExecutorId(currentUser.id, supportLineID)
                    // Same build as for MY tickets, but the query is by executor and the tickets
                    // are typed OPEN.
                    val openTickets =
                        openNotFinishedTickets.map {
                            val ticket = TicketModel(it, supportLine, TicketType.OPEN)
                            val initiatorAgent = homeInteractor.getAgentById(it.initiator.id)
                            ticket.initiatorDepartment.set(initiatorAgent.departmentName ?: "")
                            ticket.initiatorFromMyCompany =
                                ticket.initiatorCounterpartId == currentUser.agentEntity.counterpartId
                            return@map ticket
                        }
                    openTickets
                }
                else -> {
                    // Other ticket types give an empty list, so the removal below matches nothing
                    // and the shown list stays as it is.
                    listOf()
                }
            }
        } else return
        // The mutex keeps the removal and the addition of one reload from interleaving with other
        // changes to the list made under the same lock.
        ticketsMutex.withLock {
            // The observable list is changed only inside the fragment's own coroutine context.
            withContext(this@HomeTicketsFragment.coroutineContext) {
                // Replace the shown tickets of the reloaded line and type with the fresh ones
                tickets.removeAll { old ->
                    list.any { it.supportLineId.get() == old.supportLineId.get() && it.type == old.type }
                }
                tickets.addAll(list)
            }
        }
    }

}
