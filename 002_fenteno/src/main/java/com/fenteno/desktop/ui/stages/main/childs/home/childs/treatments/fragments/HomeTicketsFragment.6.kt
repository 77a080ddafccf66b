package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HomeTicketsFragment : AppBaseFragment<HomeTicketsController, HomePageFragment>(),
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

    private val ticketsMutex = Mutex()

    private suspend fun addOpenTickets(supportLineID: String) {
        try {
            val providedSupportLine = homeInteractor.getSupportLineById(supportLineID)
            val currentUser = homeInteractor.getCurrentUser()
            // The query already filters by executor and line, but this keeps only tickets whose
            // line id matches the resolved support line.
            homeInteractor.getNotFinishedOpenTicketsByExecutorId(currentUser.id, supportLineID).filter {
                it.supportLineID == providedSupportLine.id
            }.map {
                val model = TicketModel(
                    ticketEntity = it,
                    supportLine = providedSupportLine,
                    ticketType = TicketType.OPEN
                )
                // One agent lookup per ticket. A null department name becomes an empty string, so
                // the department field always gets a non-null value.
                homeInteractor.getAgentById(it.initiator.id).also { agent: AgentEntity ->
                    model.initiatorDepartment.set(
                        agent.departmentName ?: ""
                    )
                }
                // The initiator counts as "my company" only when their counterpart id equals the
                // current user's agent counterpart id.
                model.isInitiatorFromMyCompany = model.initiatorCounterpartId ==
                        currentUser.agentEntity.counterpartId
                model
            }.apply {
                // The mutex makes concurrent support line updates hand their ticket lists to the
                // controller one at a time, so the lists are never added interleaved.
                ticketsMutex.withLock {
                    withContext(coroutineContext) {
                        controller.addOpenTicketsUi(this@apply, this@HomeTicketsFragment)
                    }
                }
            }
        } catch (e: EntityNotCreatedException) {
            // Any EntityNotCreatedException raised while loading skips the whole batch. Nothing is
            // added to the UI, and the failure is only logged.
            LogUtils.debug(
                "HomeTicketsFragment",
                "Open tickets not loaded from cache, provided support line with id=${supportLineID}" +
                        " not found!"
            )
        }
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // A null or unlisted line type leaves the ticket lists unchanged.
        when (updatedLineType) {
            SupportLineType.MY -> {
                addMyTickets(supportLineId)
            }
            SupportLineType.OPEN -> {
                addOpenTickets(supportLineId)
            }
            else -> {}
        }
    }

}
