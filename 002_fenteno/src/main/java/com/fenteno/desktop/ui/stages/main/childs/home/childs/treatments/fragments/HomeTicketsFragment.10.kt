package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import javafx.collections.FXCollections
import kotlinx.coroutines.withContext

// Ticket event handlers: they pass ticket changes to the ticket update routine, and filter
// the ticket list by ticket type or status before updating each matching ticket.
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

    private val tickets = FXCollections.observableArrayList<TicketModel>()

    /**
     * Unlike the other handlers, this one has no try, so an exception from addOrUpdateTicket
     * reaches the caller.
     */
    override suspend fun onTicketAdd(ticketId: String) = addOrUpdateTicket(ticketId)

    override suspend fun onTicketUpdate(ticketId: String) {
        try {
            addOrUpdateTicket(ticketId)
            // The UI refresh runs only after addOrUpdateTicket returns without error. If the
            // update throws, the refresh is skipped.
            withContext(coroutineContext) {
                refreshTicketUi()
            }
        } catch (e: Exception) {
            LogUtils.info("HomeTicketsFragment", "Error while ticket update process in home page: $e")
            LogUtils.trace("HomeTicketsFragment", e)
        }
    }

    /**
     * The state value is not used here. The whole ticket is reloaded instead.
     */
    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            LogUtils.info("HomeTicketsFragment", "Error while ticket update process in home page: $e")
            LogUtils.trace("HomeTicketsFragment", e)
        }
    }

    /**
     * A kind change does not trigger any reload of the ticket list.
     */
    override suspend fun onTicketKindUpdate(ticketKindID: String) {}

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
        // filter copies the matches into a new list first, so addOrUpdateTicket can change tickets
        // without breaking this loop. No match means nothing is reloaded.
        tickets.filter { it.ticketType.get().id == ticketTypeID }.forEach {
            // Each ticket has its own try, so one failing ticket does not stop the rest from
            // updating.
            try {
                val ticketId = it.id.get()
                addOrUpdateTicket(ticketId)
            } catch (e: Exception) {
                LogUtils.info("HomeTicketsFragment", "Error while ticket type update process in home page: $e")
                LogUtils.trace("HomeTicketsFragment", e)
            }
        }
    }

    /**
     * A new status cannot match any listed ticket yet, and this handler does nothing.
     */
    override suspend fun onTicketStatusAdd(ticketStatusID: String) {}

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
        // Same pattern as the type update: matches are copied first, then each is reloaded with
        // its own error handling.
        tickets.filter { it.statusType.get().id == ticketStatusID }.forEach {
            try {
                val ticketId = it.id.get()
                addOrUpdateTicket(ticketId)
            } catch (e: Exception) {
                LogUtils.info("HomeTicketsFragment", "Error while ticket type update process in home page: $e")
                LogUtils.trace("HomeTicketsFragment", e)
            }
        }
    }

    /**
     * Message events reload the ticket but skip the UI refresh that onTicketUpdate performs.
     */
    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            LogUtils.info("HomeTicketsFragment", "Error while ticket message process in home page: $e")
            LogUtils.trace("HomeTicketsFragment", e)
        }
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            LogUtils.info("HomeTicketsFragment", "Error while ticket message edit process in home page: $e")
            LogUtils.trace("HomeTicketsFragment", e)
        }
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
        try {
            addOrUpdateTicket(ticketId)
        } catch (e: Exception) {
            LogUtils.info("HomeTicketsFragment", "Error while ticket read process in home page: $e")
            LogUtils.trace("HomeTicketsFragment", e)
        }
    }
}
