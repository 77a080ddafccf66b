package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import java.util.Date
import javafx.collections.FXCollections
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TicketsListFragment(val ticketsInteractor: ITicketsInteractor,
                                            private val chatsInteractor: IChatsInteractor,
                                            private val filesInteractor: IFilesInteractor,
                                            private val resourcesProvider: IResourceProvider,
                                            private val viewModelServices: IViewModelServices): AppBaseFragment<TicketsListController, IFragment>(),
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
    private val ticketsMutex = Mutex()
    private val tickets = FXCollections.observableArrayList<TicketListItemModel> {
        arrayOf(it.timeProperty, it.isSubscribed())
    }

    override suspend fun deleteAgent(agentId: String) {
        withContext(coroutineContext) {
            tickets.filter { it.initiatorId.get() == agentId }
                .forEach { it.initiatorTreatmentIsActive.set(false) }
        }
    }

    fun getCurrentTicketsLines(): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        tickets.forEach {
            val item = it.supportLineId.get() to it.supportLineName.get()
            if (!result.contains(item)) {
                result.add(item)
            }
        }

        return result
    }

    private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
        val model = tickets.firstOrNull { it.id == ticketId }
        if (model != null) {
            val countUnread = ticketsInteractor.getUnreadForTicket(ticketId)
            withContext(coroutineContext) {
                model.time.set(Date().defaultFormat())
                model.unreadMessagesCount.set(countUnread)
            }
        } else {
            addOrUpdateTicket(ticketId)
        }
    }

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
        launch(bgDispatcher) {
            ticketsMutex.withLock {
                tickets.forEach { model ->
                    calcAndChangeErrorDeadline(model)
                }
            }
        }
    }
    private suspend fun calcAndChangeErrorDeadline(model: TicketListItemModel) {
        val deadlineError = getLocalizedTicketDeadlineAndError(model.deadline.get(), model.closeTime).third
        withContext(coroutineContext) {
            model.deadline.set(model.deadline.get())
            model.showDeadlineError.set(deadlineError)
        }
    }

    fun isTicketTracked(ticketId: String): Boolean {
        var result = false
        tickets.find { it.id == ticketId }?.let { model ->
            result = model.isSubscribed()?.get() ?: false
        }
        return result
    }

    fun toggleTrack(ticketId: String) {
        val trackState = !isTicketTracked(ticketId)
        ticketsInteractor.updateSubscriptionState(ticketId, trackState)
    }
}
