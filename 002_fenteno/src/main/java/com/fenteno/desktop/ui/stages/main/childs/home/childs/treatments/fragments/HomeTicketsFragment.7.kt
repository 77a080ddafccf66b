package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

class HomeTicketsFragment : AppBaseFragment<HomeTicketsController, HomePageFragment>(),
    XmppReceivedLineSubscriptionListener, XmppSupportLineListener, XmppCompetenceEventListener,
    XmppUserSubscriptionListener, XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppNssEventListener,
    XmppTicketsEventListener, XmppConnectionStateListener, XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {
    @Inject
    lateinit var homeInteractor: IHomeInteractor

    /**
     * Shared by every listener below, so changes to it go through ticketsMutex.
     */
    internal val tickets = FXCollections.observableArrayList<TicketModel>()
    private val ticketsMutex = Mutex()

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Only tickets where the agent is the executor or the initiator are reloaded; all others
        // keep their current model.
        val touchedTicketsIDs =
            tickets.filter { t -> t.executorId.get() == agentId || t.initiatorId.get() == agentId }
            .map { it.id.get() }
        val user = homeInteractor.getCurrentUser()
        val newChanges = homeInteractor.getNotFinishedTicketsByIDsFromDB(touchedTicketsIDs.toSet()).map {
            val support = homeInteractor.getSupportLineById(it.supportLineID)
            // Tickets on a ReceivedSupportLineEntity line are shown as MY, all others as OPEN.
            val ticketType = if (support is ReceivedSupportLineEntity) TicketType.MY else TicketType.OPEN
            val ticketsModel = TicketModel(it, support, ticketType)
            val agent = homeInteractor.getAgentById(it.initiator.id)
            ticketsModel.initiatorDepartment.set(agent.departmentName ?: "")
            // The flag is set when the initiator belongs to the same counterpart as the current
            // user.
            ticketsModel.setInitiatorFromMyCompany(ticketsModel.initiatorCounterpartId == user.agentEntity.counterpartId)
            return@map ticketsModel
        }
        // Holding the lock over the removal and the re-add stops another event from editing the
        // list between the two steps.
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                // Stale copies are removed before the fresh models are added, so no id appears
                // twice; refreshed tickets end up at the tail of the list.
                tickets.removeIf { t ->
                    newChanges.any { it.id.get() == t.id.get() }
                }
                tickets.addAll(newChanges)
            }
        }
    }

    override suspend fun onDeleteClientUserSubscription(supportLineID: String, userId: String) {
        removeTickets { it.supportLineID == supportLineID && (it.initiatorId.get() == userId || it.executorId.get() == userId) }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean,
    ) {
        // Without this flag nothing is reloaded; otherwise the list is rebuilt before it is shown
        // and competence is refreshed.
        if (accessToServiceDeskOrNameChanged) {
            updateTicketList()
            withContext(coroutineContext) {
                showTickets()
                controller.changeCompetence()
            }
        }
    }
}
