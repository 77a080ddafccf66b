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
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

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
    /**
     * Guards every pass over tickets so that concurrent event handlers don't modify the list while
     * it is being iterated.
     */
    private val ticketsMutex = Mutex()
    /**
     * The extractor makes the list report an update change whenever one of these properties
     * changes on an item. Views bound to the list then re-sort or re-filter without the item being
     * removed and re-added.
     */
    private val tickets: ObservableList<TicketListItemModel> =
        FXCollections.observableArrayList {
            arrayOf(
                it.statusIdProperty,
                it.typeIdProperty,
                it.isPinnedProperty,
                it.timeTickProperty,
                it.isShadowedProperty
            )
        }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        // The lookup runs before the lock is taken, so the suspending call doesn't hold the mutex.
        // The one result is applied to every ticket of this type.
        val ticketsInTypes = ticketsInteractor.getTypeById(ticketTypeID)
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.typeId == ticketTypeID) {
                    withContext(coroutineContext) {
                        ticketListItemModel.updateTypeInTicket(ticketsInTypes)
                    }
                }
            }
        }
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        val ticketsInStatuses = ticketsInteractor.getStatusById(ticketStatusID)
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.statusId == ticketStatusID) {
                    withContext(coroutineContext) {
                        ticketListItemModel.updateStatusInTicket(ticketsInStatuses)
                    }
                }
            }
        }
    }

    /**
     * Matches by ticket id. If no ticket has that id, nothing changes.
     */
    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        ticketsMutex.withLock {
            tickets.forEach { ticketListItemModel ->
                if (ticketListItemModel.id == ticketId) {
                    withContext(coroutineContext) {
                        ticketListItemModel.setTicketShadowing(state)
                    }
                }
            }
        }
    }

    /**
     * A message can arrive for a ticket that isn't in the list yet, so it may be added, not only
     * updated.
     */
    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
    }
}
