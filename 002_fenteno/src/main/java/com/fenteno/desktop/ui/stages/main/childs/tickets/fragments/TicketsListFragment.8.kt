package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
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

class TicketsListFragment : AppBaseFragment<TicketsListController, IFragment>(),
    XmppSupportLineListener, XmppUpdateCounterpartListener, XmppUpdateAgentListener,
    XmppConnectionStateListener, XmppTicketsEventListener, XmppNssEventListener,
    XmppCompetenceEventListener, XmppAgentListener, XmppFilesTicketEventListener,
    IScreenDpiChangeListener, IUpdateTicketListDeadlineListener {

    override val controller: TicketsListController = TicketsListController()

    /**
     * Serialises iteration over tickets so listener updates do not walk the list while it is being
     * changed under the same lock.
     */
    private val ticketsMutex = Mutex()
    /**
     * The extractor makes the list fire update events whenever any property returned by
     * getObservableProperties changes, not only when items are added or removed.
     */
    val tickets: ObservableList<TicketListItemModel>
            = FXCollections.observableArrayList { it.getObservableProperties() }

    private var onShowTicketRequest: ((ticketId: String) -> Unit)? = null
    private var onGoToClientUserChatRequest: ((ticketId: String) -> Unit)? = null
    private var onGoToSupportLineChatRequest: ((ticketId: String) -> Unit)? = null


    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // Both lookups happen before taking the lock, so the lock is held only while matching
        // tickets are updated.
        val supportLine = getSupportLine(supportLineId)
        val counterpartName = getSupportLineCounterpartName(supportLineId)

        ticketsMutex.withLock {
            tickets.forEach { ticketModel ->
                if (ticketModel.supportLineId.get() == supportLineId) {
                    // Each matching ticket is updated in this fragment's coroutine context rather
                    // than the caller's, while the lock is still held.
                    withContext(this@TicketsListFragment.coroutineContext) {
                        updateSupportLineTicket(ticketModel, supportLine, counterpartName)
                    }
                }
            }
        }
    }

    fun setOnShowTicketRequest(event: (String) -> Unit) {
        this.onShowTicketRequest = event
    }

    fun openTicket(ticketId: String) {
        // The selection is cleared even when no show-ticket callback is registered.
        controller.clearSelection()
        onShowTicketRequest?.invoke(ticketId)
    }

    fun setOnGoToClientUserChatRequest(event: (String) -> Unit){
        this.onGoToClientUserChatRequest = event
    }

    fun setOnGoToSupportLineChatRequest(event: (String) -> Unit){
        this.onGoToSupportLineChatRequest = event
    }

    fun goToClientUserChat(initiatorID : String, supportLineID : String) {
        onGoToClientUserChatRequest?.let {
            // The callback receives the initiator id and runs only once the client is reported as
            // connected. With no callback set, no connection check is made.
            checkClientIsConnected(initiatorID, supportLineID, { connected -> if (connected) it(initiatorID) })
        }
    }

    fun goToSupportLineChat(supportLineId: String){
        // Passes the support line id, even though the callback's parameter is named ticketId.
        onGoToSupportLineChatRequest?.invoke(supportLineId)
    }

    fun setProgressBarPlaceholder() {
        controller.setProgressBarPlaceholder()
    }

    fun setEmptyListPlaceholder(){
        controller.setEmptyListPlaceHolder()
    }

    suspend fun saveTableStateToCache(state: String)
        = ticketsInteractor.saveTicketsTableState(state)

    fun getTableStateFromCache() =
        ticketsInteractor.getTicketsTableState()

    /**
     * Every hover handler returns false when the ticket id is not in the list, so no tooltip is
     * shown. It returns true once a tooltip has been requested.
     */
    fun onTicketNumberHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.number")
        val text = ticket.number
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketPriorityIconHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_tooltip.priority_description")
        // A null or unlisted priority falls back to the standard-priority text.
        val text = when (ticket.priority.get())
        {
            TicketPriority.HIGH -> tr("ticket_tooltip.high_priority")
            TicketPriority.STANDARD -> tr("ticket_tooltip.standard_priority")
            TicketPriority.LOW -> tr("ticket_tooltip.low_priority")
            else -> tr("ticket_tooltip.standard_priority")
        }
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketCreateTimeHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_tooltip.created_at")
        // Formats as hours:minutes followed by day.month.year. A ticket with no creation time
        // shows no tooltip.
        val text = ticket.createDateTime.get()?.toString("HH:mm dd.MM.yyyy") ?: return false
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketSummaryHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.summary")
        val text = ticket.summary.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketTypeHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.type")
        val text = ticket.type.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketStatusHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.status")
        val text = ticket.statusName.get()
        controller.showPlainTooltip(text, title)
        return true
    }

    fun onTicketInitiatorHover(ticketId: String): Boolean {
        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return false
        val title = tr("ticket_field.initiator")
        val text = ticket.initiator.get()
        controller.showPlainTooltip(text, title)
        return true
    }

}
