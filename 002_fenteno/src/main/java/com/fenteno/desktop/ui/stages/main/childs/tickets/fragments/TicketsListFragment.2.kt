package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.SupportLineType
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
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.controllers.TicketsListController
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketsFilterModel
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class TicketsListFragment() : AppBaseFragment<TicketsListController, IFragment>(),
    XmppAgentListener,
    XmppConnectionStateListener,
    XmppSupportLineListener,
    XmppTicketsEventListener,
    XmppFilesTicketEventListener,
    XmppNssEventListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppCompetenceEventListener,
    IScreenDpiChangeListener,
    IUpdateTicketListDeadlineListener {

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor
    /**
     * Serializes sort application so two sort changes cannot interleave.
     */
    private val ticketsMutex = Mutex()

    internal val loadLimit: Int

    internal var nowLoading = false
    internal var fullyLoaded = false
    internal var currentSortMethod: TicketsSort? = null

    internal val filterModel: TicketsFilterModel
    private var currentSearchQuery = ""
    private var oldestLoadedItem: TicketListItemModel? = null
    private var oldestLoadedTimestamp: DateTime? = null

    private var afterUpdateTicketsCallback: (() -> Unit)? = null
    private var currentUserCounterpartId: String
    private var currentUserId: String

    /**
     * Cache alone is used when XMPP is disconnected. Cache plus cloud is used only for the first
     * load.
     */
    enum class LoadMode { FROM_CACHE, FROM_CLOUD, FROM_CACHE_AND_CLOUD}

    suspend fun applySortMethod(sortMethod: TicketsSort?) {
        if (sortMethod == null) return
        // Paging state is reset before taking the lock, so the new sort restarts from the newest
        // tickets.
        fullyLoaded = false
        oldestLoadedItem = null
        oldestLoadedTimestamp = null

        ticketsMutex.withLock {
            withContext(coroutineContext) {
                        applySortMethodInner(sortMethod)
            }
        }

        // A null current sort means this is the first sort applied, so the cache and cloud are
        // both loaded. Later changes reload from the cloud alone and pass the after-update
        // callback.
        if (currentSortMethod == null) {
            currentSortMethod = sortMethod
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CACHE_AND_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        } else {
            currentSortMethod = sortMethod
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD, afterUpdateTicketsCallback)
            else
                loadMoreTickets(LoadMode.FROM_CACHE, afterUpdateTicketsCallback)
        }
    }

    fun loadFromOldestTimeStamp() {
        // Skip while a page is loading or after the last page, so the same page is not requested
        // twice.
        if (!nowLoading && !fullyLoaded) {
            setProgressBarPlaceholder()
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        }
    }

    fun checkForNeedLoadAfterScroll(lastVisibleItem: BaseTicketModel) {
        // Page further only when the last visible item's sort date is at or before the oldest
        // loaded item's, meaning the list end is reached. Both sort dates must be non-null here.
        if (!nowLoading
            && !fullyLoaded
            && oldestLoadedItem != null
            && lastVisibleItem.dateTimeForSort.get()!! <= oldestLoadedItem!!.dateTimeForSort.get()
        ) {
            setProgressBarPlaceholder()
            if (xmppInteractor.isConnected())
                loadMoreTickets(LoadMode.FROM_CLOUD)
            else
                loadMoreTickets(LoadMode.FROM_CACHE)
        }
    }

    /**
     * Requires currentSortMethod and oldestLoadedTimestamp to be set. Either being null throws
     * here.
     */
    private suspend fun dataObtainFromCache(): List<TicketListItemModel> {
        val ticketsListFromDB = ticketsInteractor.getTicketsFromCache(
            filterModel.statusIdList,
            filterModel.lineId,
            filterModel.kindId,
            filterModel.typeId,
            filterModel.executorId,
            filterModel.counterpartInitiatorId,
            filterModel.customerId,
            filterModel.priority,
            currentSortMethod!!,
            oldestLoadedTimestamp!!,
            loadLimit,
            currentSearchQuery,
            SupportLineType.PROVIDED,
            filterModel.subscription
        )

        // Keep only tickets owned by the user's counterpart or initiated by the user
        return ticketsListFromDB
            .filter { (it.ownerID == currentUserCounterpartId) || (currentUserId == it.initiator.id) }
            .map { createTicketModel(it) }
    }

    /**
     * Same precondition as the cache path. The search query is the last argument here but comes
     * before the line type in the cache call, so keep the argument order when editing either call.
     */
    private suspend fun dataObtainFromServer(): List<TicketListItemModel> {
        val ticketsList = ticketsInteractor.getTicketsFromServer(
            filterModel.statusIdList,
            filterModel.lineId,
            filterModel.kindId,
            filterModel.typeId,
            filterModel.executorId,
            filterModel.counterpartInitiatorId,
            filterModel.customerId,
            filterModel.priority,
            currentSortMethod!!,
            oldestLoadedTimestamp!!,
            loadLimit,
            filterModel.subscription,
            currentSearchQuery
        )

        return ticketsList.map { createTicketModel(it) }
    }
}
