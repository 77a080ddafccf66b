package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TicketsListFragment :
    AppBaseFragment<TicketsListController, IFragment>(),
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

    // Guards every change of the tickets list made from event handlers
    private val ticketsMutex = Mutex()

    /**
     * The extractor makes the list fire an update change when any of these properties of an item
     * changes, not only on add or remove. Listeners and views bound to the list react to status,
     * date, unread count and agent changes this way.
     */
    private val tickets = FXCollections.observableArrayList<TicketListItemModel> { model ->
        arrayOf<Observable>(
            model.printableStatusData.statusColor,
            model.printableStatusData.statusText,
            model.ticketData.createDate,
            model.ticketData.lastMessageDate,
            model.ticketData.unreadCount,
            model.ticketData.agents,
        )
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
        ticketsMutex.withLock {
            // The loop does not stop at the first match, so every entry with this id is marked
            // read.
            tickets.forEach {
                if (it.id == ticketId) {
                    withContext(coroutineContext) {
                        it.markMessagesRead()
                    }
                }
            }
        }
    }

    override suspend fun onTicketMessageRemove(
        ticketId: String,
        messageId: String,
    ) {
    }

    override suspend fun updateAgent(
        agentId: String,
        isOwn: Boolean,
    ) {
        // The agent is fetched before taking the mutex, so the lock is not held during the lookup.
        val agent = ticketsInteractor.getAgent(agentId)
        ticketsMutex.withLock {
            withContext(coroutineContext) {
                updateAgentInList(agentId, agent)
            }
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean,
    ) {
        // The name is fetched before taking the mutex, so the lock is not held during the lookup.
        val name = ticketsInteractor.counterpartName(counterpartId)
        ticketsMutex.withLock {
            // Several tickets can share one initiator; every match is updated, not just the first.
            tickets.forEach {
                if (it.counterpartInitiatorId == counterpartId) {
                    withContext(coroutineContext) {
                        it.updateCounterpart(name)
                    }
                }
            }
        }
    }
}
