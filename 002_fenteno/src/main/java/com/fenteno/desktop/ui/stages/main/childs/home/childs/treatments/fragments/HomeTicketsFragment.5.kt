package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class HomeTicketsFragment : AppBaseFragment<HomeTicketsController, HomePageFragment>(),
    XmppReceivedLineSubscriptionListener, XmppSupportLineListener,
    XmppCompetenceEventListener, XmppUserSubscriptionListener,
    XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppNssEventListener,
    XmppTicketsEventListener, XmppConnectionStateListener, XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {

    companion object {
        private const val TAG: String = "HomeTicketsFragment"
    }

    @Inject lateinit var homeInteractor: IHomeInteractor

    /**
     * This lock keeps ticket handovers from several listener callbacks from overlapping.
     */
    private val ticketsMutex: Mutex = Mutex()

    /**
     * Loads the current user's unfinished tickets for the support line, builds their
     * models and hands them over under the tickets lock.
     */
    private suspend fun addMyTickets(supportLineID: String) {
        // An EntityNotCreatedException from any lookup, including a single initiator's agent, ends
        // the whole load with only a debug log, and no models are handed over.
        try {

            val receivedSupportLine =
                homeInteractor.getSupportLineById(supportLineID) as BaseSupportLineEntity
            val currentUserEntity = homeInteractor.getCurrentUser()
            // The line's own id is checked again on each ticket, so a ticket the query returns for
            // another line is dropped.
            val myNotFinishedTicketEntities =
                homeInteractor.getNotFinishedTicketsByInitiatorId(currentUserEntity.id, supportLineID)
                    .filter {
                        it.supportLineID == receivedSupportLine.id
                    }
            val ticketModels = mutableListOf<TicketModel>()
            for (ticketEntity in myNotFinishedTicketEntities) {
                val myNotFinishedTicketModel =
                    TicketModel(ticketEntity, receivedSupportLine, TicketType.MY)
                val initiatorAgentEntity =
                    homeInteractor.getAgentById(ticketEntity.initiator.id) as AgentEntity
                // An initiator without a department shows an empty string.
                myNotFinishedTicketModel.initiatorDepartment.set(
                    initiatorAgentEntity.departmentName ?: ""
                )
                // This is true only when the ticket initiator's counterpart id equals the current
                // user's agent counterpart id.
                myNotFinishedTicketModel.setInitiatorFromMyCompany(
                    myNotFinishedTicketModel.initiatorCounterpartId ==
                            currentUserEntity.agentEntity.counterpartId
                )
                ticketModels.add(myNotFinishedTicketModel)
            }
            // Models are built outside the lock, so the slow lookups never block other handovers;
            // only the handover itself is serialized under the tickets lock.
            ticketsMutex.withLock {
                // The handover runs in the fragment's own coroutine context rather than the
                // caller's, whichever context the listener callback arrived on.
                withContext(this@HomeTicketsFragment.coroutineContext) {
                    addMyTicketsOnMain(ticketModels)
                }
            }
        } catch (e: EntityNotCreatedException) {
            LogUtils.debug(TAG, "My tickets not loaded from cache, received support line with id=$supportLineID not found!")
        }
    }

    override suspend fun onAddClientUserSubscription(supportLineID: String, userId: String) {
        addOpenTickets(supportLineID)
    }
}
