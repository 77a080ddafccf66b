package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketsFilterModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.yield

import javax.inject.Inject

/**
 *
 *  Список тикетов
 *
 */
class TicketsListFragment : AppBaseFragment<TicketsListController, IFragment>(),
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    XmppNssEventListener,
    XmppCompetenceEventListener,
    XmppAgentListener,
    XmppFilesTicketEventListener,
    IScreenDpiChangeListener,
    IUpdateTicketListDeadlineListener {

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    /**
     * The extractor makes the list report an update whenever any of these properties changes, so
     * sorted and filtered views re-sort and re-filter on edits, not only on add or remove.
     */
    private val tickets = FXCollections.observableArrayList<TicketListItemModel> { item ->
        return@observableArrayList arrayOf(
            item.category,
            item.title,
            item.deadline,
            item.deadlineColor,
            item.initiatorSecondLine,
            item.executorSecondLine,
            item.description,
            item.status.statusName,
            item.status.statusColor,
            item.supportLineName,
            item.supportLineCounterpart,
            item.isInProcess,
            item.isNew
        )
    }

    private var currentSortMethod: TicketsSort? = null

    private val filterModel = TicketsFilterModel()

    override val uiElement = UiElement.TICKETS_LIST

    /**
     * ID текущей организации пользователя
     */
    lateinit var currentUserCounterpartId: String
        private set

    var firstShowFlag = false


    override fun onAppear(firstTime: Boolean) {
        if (isInit) {
            controller?.requestFocus()
            // Once set, this flag is never cleared in this class.
            if (!firstShowFlag) {
                firstShowFlag = true
            }
            // A safe call, so nothing happens when no deadline listener is registered.
            eventsManager.updateTicketListDeadlineListener?.updateTicketListDeadline()
        }
    }

    override fun onDestroy() {
        // Clears the listener references held by the events manager, so no events reach this
        // fragment after destruction.
        eventsManager.apply {
            xmppSupportLineListener = null
            xmppUpdateCounterpartListener = null
            xmppUpdateAgentListener = null
            xmppTicketsEventListener = null
            xmppNssEventListener = null
            xmppCompetenceEventListener = null
            xmppAgentListener = null
            xmppFilesTicketEventListener = null
            xmppConnectionStateListener = null
            xmppCompetenceEventListener = null
            screenDpiChangeListener = null
            updateTicketListDeadlineListener = null
        }
    }

    private suspend fun createTicketModel(entity: TicketEntity): TicketListItemModel {
        // Suspends between models so that building a long list lets other coroutines run and lets
        // cancellation take effect.
        yield()
        // The model receives the sort method in effect at creation time; it is null until a sort
        // has been applied.
        val ticketModel = TicketListItemModel(entity, currentSortMethod)
        ticketsInteractor.getAgent(ticketModel.initiatorId.get()).let {
            ticketModel.initiatorPost = it.post
            ticketModel.initiatorDepartment = it.departmentName ?: ""
        }
        // Must run after the initiator post and department are filled in above, because it reads
        // them to choose the initiator's second line.
        defineSecondLineText(ticketModel)
        getSupportLine(ticketModel.supportLineId.get()).let {
            ticketModel.supportLineAvatar.set(it.avatarSmall)
            ticketModel.supportLineName.set(it.name)
        }
        // Only finished or cancelled tickets get a close time, taken from their last update time;
        // other tickets keep the model's default.
        if (entity.ticketStatus.type == TicketStatusEntity.Type.FINISHED || entity.ticketStatus.type == TicketStatusEntity.Type.CANCELLED) {
            ticketModel.closeTime = entity.updateTime
        }
        return ticketModel
    }

    private suspend fun defineSecondLineText(ticketModel: TicketListItemModel) {
        val currentUserCounterpart = ticketsInteractor.getCurrentUserCounterpartId()
        with(ticketModel) {
            val isInitiatorFromMyCompany = counterpartInitiatorId == currentUserCounterpart
            initiatorSecondLineMeaning.set(
                if (initiatorPost.isNotEmpty() && isInitiatorFromMyCompany) {
                    initiatorSecondLine.set(initiatorPost)
                    SecondLineMeaning.POST
                } else {
                    if (initiatorDepartment.isNotEmpty() && isInitiatorFromMyCompany) {
                        initiatorSecondLine.set(initiatorDepartment)
                        SecondLineMeaning.DEPARTMENT
                    } else {
                        initiatorSecondLine.set(counterpartInitiator.get())
                        SecondLineMeaning.COUNTERPART
                    }
                }
            )

            ticketsInteractor.getAgent(executorId.get()).let {
                executorPost = it.post
                executorDepartment = it.departmentName ?: ""
            }

            val isExecutorFromMyCompany = executorCounterpartId == currentUserCounterpart
            executorSecondLineMeaning.set(
                if (executorPost.isNotEmpty() && isExecutorFromMyCompany) {
                    executorSecondLine.set(executorPost)
                    SecondLineMeaning.POST
                } else {
                    if (executorDepartment.isNotEmpty() && isExecutorFromMyCompany) {
                        executorSecondLine.set(executorDepartment)
                        SecondLineMeaning.DEPARTMENT
                    } else {
                        executorSecondLine.set(executorCounterpart)
                        SecondLineMeaning.COUNTERPART
                    }
                }
            )

            supportLineCounterpart.set(getSupportLineCounterpartName(supportLineId.get()))
            initiatorTreatmentIsActive.set(
                getClientTreatmentActivity(
                    initiatorId.get(),
                    supportLineId.get()
                )
            )
        }
    }

    fun getSupportLine(lineId: String): BaseSupportLineEntity {
        return ticketsInteractor.getSupportLine(lineId)
    }

    fun getSupportLineCounterpartName(lineId: String): String {
        return ticketsInteractor.getSupportLineCounterpartName(lineId)
    }

    fun getClientTreatmentActivity(clientId: String, lineId: String): Boolean {
        return try {
            ticketsInteractor.clientHasOpenedTreatment(clientId, lineId)
        } catch (e: Exception) {
            false
        }
    }

    fun getList(): ObservableList<TicketListItemModel> {
        // Each call wraps the list in a new sorted and filtered view. The sort uses the natural
        // ordering of TicketListItemModel, and the filter follows filterModel.predicate.
        return tickets.sorted().filtered(filterModel.predicate)
    }


    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Re-applies the current sort after reconnecting, but only once the list has been shown at
        // least once.
        if (connectionState == ConnectionState.CONNECTED && firstShowFlag) 
            applySortMethod(currentSortMethod)
    }

    /**
     * Источник загрузки тикетов
     */
    enum class LoadMode {
        /** Загрузка из локального кеша БД */
        FROM_CACHE,
        /** Загрузка через облако */
        FROM_CLOUD,
        /** Загрузка из локального кеша и через облако */
        FROM_CACHE_AND_CLOUD
    }
}
