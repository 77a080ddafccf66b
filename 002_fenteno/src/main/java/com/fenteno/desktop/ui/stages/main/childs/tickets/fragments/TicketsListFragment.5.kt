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
import javax.inject.Inject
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

	@Inject
	lateinit var ticketsInteractor: ITicketsInteractor

    // Guards changes to the tickets list
    private val ticketsMutex = Mutex()

	/**
	 * The extractor makes a change to an item's createTimeProperty fire as a list update, so
	 * listeners see it without the item being removed and re-added.
	 */
	val tickets = FXCollections.observableArrayList<TicketListItemModel> {
		arrayOf<Observable>(it.createTimeProperty)
	}

    private suspend fun addOrUpdateTicket(ticketId: String) {
        // The cache read and model build run before locking, so a slow lookup does not hold up
        // other list changes.
        val ticketEntity = ticketsInteractor.getTicketFromCache(ticketId)
        val ticketModel = createTicketModel(ticketEntity)
        // Lookup and insert share one lock, so two events for the same id cannot both miss the
        // find and add a duplicate.
        ticketsMutex.withLock {
            val ticketBind = tickets.find { it.id == ticketId }
            if (ticketBind != null)
                withContext(coroutineContext) {
                    updateTicketItem(ticketBind, ticketModel, this@TicketsListFragment)
                }
            else
                withContext(coroutineContext) {
                    tickets.add(ticketModel)
                }
        }
    }

    /**
     * Adds and updates share one path: an add for a known id updates that item, and an update for
     * an unknown id appends it.
     */
    override suspend fun onTicketAdd(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        addOrUpdateTicket(ticketId)
    }

    override suspend fun onTicketKindUpdate(ticketKindID: String) {
        // The kind is read once; every ticket with that kind is then updated, and none if no
        // ticket matches.
        val newTicketKindEntity = ticketsInteractor.getKindById(ticketKindID)
        ticketsMutex.withLock {
            tickets.forEach {
                if (it.kindId == ticketKindID) {
                    withContext(coroutineContext) {
                        updateTicketKind(it, newTicketKindEntity)
                    }
                }
            }
        }
    }
}
