package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketsFilterModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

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

    companion object {
        private const val TAG = "TicketsListFragment"
    }

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    // Guards iteration over the tickets list during avatar selection updates
    private val ticketsMutex = Mutex()

    val tickets: ObservableList<TicketListItemModel> = FXCollections.observableArrayList<TicketListItemModel>(
        TicketListItemModel.extractModel()
    )

    private var currentSearchQuery: String = ""

    var currentSortMethod: TicketsSort? = null

    lateinit var filterModel: TicketsFilterModel
        private set

    private lateinit var currentUserId: String

    private lateinit var currentUserCounterpartId: String

    fun applyFilterState(
        filterState: TicketsFilterStateData? = null,
        sortMethod: TicketsSort? = null
    ): TicketsFilterStateData? {
        // An explicit state wins, then the interactor's stored state. If neither exists, this
        // returns null and leaves the filter model and search untouched.
        val filterStateToSet = filterState ?: ticketsInteractor.ticketsFilterState ?: return null
        // "all_open" and "all_closed" expand to the current counterpart's status ids, split on
        // whether the type is CANCELLED or FINISHED. Any other id is used alone, and a null id
        // gives an empty list.
        val statusesIdList = when {
            filterStateToSet.statusId == "all_open" -> {
                ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
                    .filter {
                        it.type != TicketStatusEntity.Type.CANCELLED && it.type != TicketStatusEntity.Type.FINISHED
                    }
                    .map { it.id }
            }

            filterStateToSet.statusId == "all_closed" -> {
                ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
                    .filter {
                        it.type == TicketStatusEntity.Type.CANCELLED || it.type == TicketStatusEntity.Type.FINISHED
                    }
                    .map { it.id }
            }

            filterStateToSet.statusId != null -> arrayListOf(filterStateToSet.statusId!!)

            else -> arrayListOf<String>()
        }
        filterModel.setState(filterStateToSet, statusesIdList)

        // Re-runs the search with the stored query so the list reflects the new filter.
        makeSearch(currentSearchQuery, sortMethod)

        return filterStateToSet
    }

    private suspend fun updateAvatarTreatmentSelection(
        clientId: String?,
        lineId: String?,
        forAllTickets: Boolean = false
    ) {
        // Kotlin's Mutex is not reentrant, so nothing called inside this block may take
        // ticketsMutex again or it will suspend forever. The lock is held across every suspending
        // per-ticket update.
        ticketsMutex.withLock {
            tickets.forEach {
                // && binds tighter than ||, so forAllTickets alone selects every ticket and both
                // ids are then ignored. Otherwise a ticket matches only when both its initiator
                // and its support line equal the given values.
                if ((forAllTickets || it.initiatorId.get() == clientId && it.supportLineId.get() == lineId)) {
                    withContext(coroutineContext) {
                        it.updateAvatarTreatmentSelection(this@TicketsListFragment)
                    }
                }
            }
        }
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        updateAvatarTreatmentSelection(userId, supportLineID)
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        updateAvatarTreatmentSelection(userId, supportLineID)
    }

    override suspend fun addAgent(agentId: String) {}

    override suspend fun onCompetenceAdd(supportLineId: String) {
        applySortMethod(currentSortMethod)
    }

    override suspend fun onCompetenceDelete(supportLineId: String) {
        withContext(coroutineContext) {
            // Drops every listed ticket belonging to the line whose competence was removed.
            tickets.removeIf {
                it.supportLineId.get() == supportLineId
            }
        }
    }

    fun checkChatIsAvailable(ticketId: String): Boolean {
        // Tickets not in the loaded list are never available.
        val ticket = tickets.firstOrNull {
            it.id == ticketId
        } ?: return false
        // For the current user's own tickets, the line's availability decides. For other
        // initiators, it depends on whether that client is in the line. A failed lookup is logged
        // and counts as unavailable.
        return if (currentUserId == ticket.initiatorId.get()) {
            ticketsInteractor.checkReceivedSupportLineIsAvailable(ticket.supportLineId.get())
        } else {
            try {
                ticketsInteractor.isClientInLine(ticket.initiatorId.get(), ticket.supportLineId.get())
            } catch (e: Exception) {
                LogUtils.warning(TAG, "Can't find client with id = ${ticket.initiatorId.get()}")
                false
            }
        }
    }

    private suspend fun recheckTreatmentSelection() {
        updateAvatarTreatmentSelection(clientId = null, lineId = null, forAllTickets = true)
    }

}
