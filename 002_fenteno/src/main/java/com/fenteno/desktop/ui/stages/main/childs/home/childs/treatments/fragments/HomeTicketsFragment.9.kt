package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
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

import java.util.function.Predicate
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Inject

import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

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

    internal val tickets: ObservableList<TicketModel> = FXCollections.observableArrayList()

    /**
     * Shown for every status except FINISHED and CANCELLED. The status value must be a
     * TicketStatusEntity, or the cast throws.
     */
    private val unfinishedPredicate = Predicate<TicketModel> { ticketModel ->
        ((ticketModel.statusType.get() as TicketStatusEntity).type != TicketStatusEntity.Type.FINISHED
                && (ticketModel.statusType.get() as TicketStatusEntity).type != TicketStatusEntity.Type.CANCELLED)
    }

    /**
     * Any nonzero counter counts as unread.
     */
    private val unreadPredicate = Predicate<TicketModel> { ticketModel ->
        ticketModel.unreadMessageCounter != 0
    }

    private val ticketsMutex = Mutex()

    /**
     * Intentionally does nothing; this screen does not react to this event.
     */
    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {}

    /** Поиск и удаление с экрана тикетов, соответствующих predicate */
    private suspend fun removeTickets(predicate: (TicketModel) -> Boolean) {
        // Matches are collected before removing so the list is not changed while being iterated.
        // One removeAll call means one change event, and an empty match skips the redraw.
        val ticketsForRemove =
            tickets.filter { ticket -> predicate.invoke(ticket) }
        if (ticketsForRemove.isNotEmpty()) {
            withContext(coroutineContext) {
                tickets.removeAll(ticketsForRemove)
                showTickets()
            }
        }
    }

    private suspend fun addOrUpdateTicket(ticketId: String) {
        // A cache miss is not an error here. The ticket is just skipped for this event.
        val ticketEntity: TicketEntity? = try {
            homeInteractor.getTicketFromCache(ticketId)
        } catch (exception: EntityNotCreatedException) {
            LogUtils.info("HomeTicketsFragment", "Ticket not found in cache. Skip it")
            null
        }
        ticketEntity ?: return
        val currentUserId = homeInteractor.getCurrentUser().id
        val supportLine = homeInteractor.getSupportLineById(ticketEntity.supportLineID)

        // A received line counts as connected only when its subscription state is OK. A provided
        // line always counts. Any other line type is treated as not connected.
        val isSupportLineConnected = try {
            if (supportLine is ReceivedSupportLineEntity) {
                supportLine.subscriptionState == SubscriptionState.OK
            } else {
                supportLine is ProvidedSupportLineEntity
            }
        } catch (exception: EntityNotCreatedException) {
            LogUtils.info("HomeTicketsFragment", "Support line not connected with id =  ${supportLine.id}")
            return
        }
        if (!isSupportLineConnected)
            return // не добавляем тикеты от неподключенных линий

        // Only received and provided lines get this far. Received lines give MY tickets and
        // provided lines give OPEN tickets.
        val typeTicket =
            if (supportLine is ReceivedSupportLineEntity)
                TicketType.MY
            else
                TicketType.OPEN

        val user = homeInteractor.getCurrentUser()
        val ticketModel = TicketModel(ticketEntity, supportLine, typeTicket)
        homeInteractor.getAgentById(ticketEntity.initiator.id)
            .also { agentEntity ->
                ticketModel.initiatorDepartment.set(agentEntity.departmentName ?: "")
            }
        // The initiator belongs to the user's company when both counterpart ids are equal.
        ticketModel.initiatorFromMyCompany =
            ticketModel.initiatorCounterpartId == user.agentEntity.counterpartId
        // Для тикета, который нужно сфокусировать на экране, не отображаем кол-во непрочитанных
        ticketModel.needUnreadCounter.set(ticketEntity.id != openAndFocusTicketId)
        // отображаем тикет на экране, если
        // - он не завершен (то есть не находится в статусе finish или cancelled)
        // - или в нем есть непрочитанные сообщения
        val needShow = unfinishedPredicate.test(ticketModel)
                || unreadPredicate.test(ticketModel)

        // A ticket that fails both predicates is not dropped. It is handed to the background path
        // instead of the on-screen list.
        if (!needShow) {
            withContext(coroutineContext) {
                addOrUpdateTicketInBackground(ticketId)
            }
            LogUtils.info(
                "HomeTicketsFragment",
                "Ticket $ticketId will not be added to the home page"
            )
            return
        }
        // Serializes the flag computation and updateTicketState so that events for the same ticket
        // arriving together cannot interleave their updates. Mutex is not reentrant, so nothing
        // inside this block may call addOrUpdateTicket again.
        ticketsMutex.withLock {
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

            withContext(coroutineContext) {
                updateTicketState(
                    ticketId = ticketId,
                    ticketModel = ticketModel,
                    isOpenTicketsByAnotherUser = isOpenTicketsByAnotherUser,
                    isMyTicketsByAnotherUser = isMyTicketsByAnotherUser,
                    isFinishTickets = isFinishTickets
                )
            }
        }
    }

}
