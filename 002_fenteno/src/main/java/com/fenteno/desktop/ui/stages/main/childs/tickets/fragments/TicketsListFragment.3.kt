package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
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
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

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

    private var currentSortMethod: TicketsSort? = null
    private var oldestLoadedTimestamp: DateTime? = null
    private var oldestLoadedItem: TicketListItemModel? = null
    private var nowLoading = false

    private var loadTicketsFromServerJob: Job? = null
    private var loadTicketsFromCacheJob: Job? = null

    private val ticketsMutex = Mutex()

    // The extractor makes the list report changes of the items' date properties
    private val tickets: ObservableList<TicketListItemModel> =
            FXCollections.observableArrayList { arrayOf<Observable>(it.createDateTime, it.changeDateTime) }

    /**
     * Where a page of tickets comes from. FROM_CACHE_AND_CLOUD starts both loads at once.
     */
    enum class LoadMode {
        FROM_CACHE,
        FROM_CLOUD,
        FROM_CACHE_AND_CLOUD
    }

    private fun loadMoreTickets(mode: LoadMode, callback: () -> Unit) =
            launch(bgDispatcher) {
                // The first load has no bound yet, so it starts from the current time.
                if (oldestLoadedTimestamp == null) oldestLoadedTimestamp = DateTime.now()

                if (mode == LoadMode.FROM_CLOUD) {
                    // A new cloud load replaces any cloud load still running. It also waits for a
                    // running cache load, so cloud rows are merged after cache rows.
                    if (loadTicketsFromServerJob?.isActive == true) {
                        loadTicketsFromServerJob?.cancel()
                    }

                    if (loadTicketsFromCacheJob?.isActive == true) {
                        loadTicketsFromCacheJob?.join()
                    }
                }

                try {
                    when (mode) {
                        LoadMode.FROM_CACHE -> {
                            LogUtils.info("TicketsListFragment", "Load ticket from cache")
                            loadTicketsFromCacheJob = launch(bgDispatcher) {
                                val newTickets = ticketsInteractor.getTicketsFromCache(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, false)
                            }
                        }
                        LoadMode.FROM_CLOUD -> {
                            LogUtils.info("TicketsListFragment", "Load tickets from cloud")
                            loadTicketsFromServerJob = launch(bgDispatcher) {
                                val newTickets = ticketsInteractor.getTicketsFromCloud(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, true)
                            }
                        }
                        LoadMode.FROM_CACHE_AND_CLOUD -> {
                            LogUtils.info("TicketsListFragment", "Load tickets from cache and cloud")
                            // Both jobs read the same bound and run at once. Whichever finishes
                            // last sets the bound for the next page.
                            loadTicketsFromCacheJob = launch(bgDispatcher) {
                                val newTickets = ticketsInteractor.getTicketsFromCache(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, false)
                            }
                            loadTicketsFromServerJob = launch(bgDispatcher) {
                                val newTickets = ticketsInteractor.getTicketsFromCloud(currentSortMethod, oldestLoadedTimestamp)
                                defineOldestTimestamp(newTickets)
                                putTicketsInTable(callback, newTickets, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.warning("TicketsListFragment", "Problem during load new tickets: $e")
                    // The loading flag is cleared so that a later request can start again.
                    nowLoading = false
                    withContext(this@TicketsListFragment.coroutineContext) {
                        handleLoadError()
                    }
                }
            }

    /**
     * The last item in the list counts as the oldest one loaded. Its creation or change time,
     * chosen by the sort method, becomes the bound for the next page. For example, if the sort is
     * CREATION and the last item was created at 10:00, the next page is requested with 10:00.
     */
    private fun defineOldestTimestamp(list: List<TicketListItemModel>) {
        // An empty page, or a missing date, resets the bound to the current time.
        if (list.isEmpty()) {
            oldestLoadedTimestamp = DateTime.now()
            oldestLoadedItem = null
            return
        }

        oldestLoadedItem = list.last()

        val type =
                if (currentSortMethod == TicketsSort.CREATION)
                    list.last().createDateTime.get()
                else
                    list.last().changeDateTime.get()

        oldestLoadedTimestamp = type ?: DateTime.now()
    }

    private suspend fun putTicketsInTable(callback: () -> Unit, list: List<TicketListItemModel>, isCloudLoading: Boolean) {

        // Cache and cloud jobs can finish at the same time. The lock makes their merges run one
        // after another, so the same id is never added twice.
        ticketsMutex.withLock {

            val ticketToDelete = arrayListOf<TicketListItemModel>()

            if (isCloudLoading) {
                // Rows that are missing from the first non-empty cloud result are dropped from the
                // table, but only if the table already has rows. The flag is cleared only in that
                // case, so an empty cloud result or an empty table leaves the next cloud result to
                // do the pruning.
                if (firstCloudRequest && list.isNotEmpty()) {
                    if (tickets.isNotEmpty()) {
                        firstCloudRequest = false
                        val idsFromLoadTickets = list.map { it.id }
                        tickets.forEach {
                            if (!idsFromLoadTickets.contains(it.id))
                                ticketToDelete.add(it)
                        }
                        LogUtils.info("TicketsListFragment", "Remove ${ticketToDelete.size} tickets from table")
                        tickets.removeAll(ticketToDelete)
                    }
                }
            }

            LogUtils.info("TicketsListFragment", "Put ${list.size} tickets to table")

            // Rows are matched by id. A matching row is replaced only when it differs from the new
            // one, and a new id is added.
            list.forEach { ticketModel ->
                val currentCachedItem = tickets.firstOrNull { it.id == ticketModel.id }

                if (currentCachedItem != null) {
                    if (currentCachedItem != ticketModel) {
                        withContext(coroutineContext) { replaceTicket(currentCachedItem, ticketModel) }
                    }
                } else {
                    withContext(coroutineContext) { addTicket(ticketModel) }
                }
            }

            // Each row removed from the table is then requested again by id, while the lock is
            // still held.
            ticketToDelete.forEach { ticketsInteractor.loadTicket(it.id) }
        }

        // Runs after the lock is released, once per page.
        withContext(coroutineContext) { finishPutTickets(callback) }
    }

}
