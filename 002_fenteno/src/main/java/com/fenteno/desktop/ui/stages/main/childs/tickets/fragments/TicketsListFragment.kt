package com.fenteno.desktop.ui.stages.main.childs.tickets.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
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
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketsFilterModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Receives XMPP and app events; it subscribes to both on first show and unsubscribes in onDestroy.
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

    private val _controller: TicketsListController
    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    private val ticketsMutex = Mutex()

    /**
     * The extractor makes the list report an update when isTheme, isActiveTheme or criticalTickets
     * changes on an item, not only when items are added or removed.
     */
    internal val tickets: ObservableList<TicketListItemModel> =
        FXCollections.observableArrayList {
            arrayOf(it.isTheme, it.isActiveTheme, it.criticalTickets)
        }

    private var onShowTicketRequest: ((id: String) -> Unit)? = null
    private var onGoToClientUserChatRequest: ((userId: String) -> Unit)? = null
    private var onGoToSupportLineChatRequest: ((userId: String) -> Unit)? = null

    private var currentSearchQuery = ""
    internal var currentSortMethod: TicketsSort? = null
    private var oldestLoadedTimestamp: DateTime? = null
    private var oldestLoadedItem: TicketListItemModel? = null

    internal var nowLoading = false
    internal var fullyLoaded: Boolean = false
    internal val loadLimit: Int = 50

    private var searchJob: Job? = null
    internal var loadTicketsFromCacheJob: Job? = null
    private var loadTicketsFromServerJob: Job? = null
    internal val filterModel = TicketsFilterModel()

    private var afterUpdateTicketsCallback: (() -> Unit)? = null

    var currentUserCounterpartId: String = ""
    var currentUserId: String = ""

    var firstShowFlag = false
    var firstCloudRequest = true

    companion object {
        private const val TAG = "TicketsListFragment"
    }

    override fun getController(): TicketsListController {
        return _controller
    }

    /**
     * Injection must come first, because the lines below already call ticketsInteractor.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        _controller = TicketsListController(this)
        // Runs the update on the fragment's own coroutine context, whatever thread invokes the
        // callback.
        afterUpdateTicketsCallback = {
            launch(coroutineContext) {
                updateTicketsFromCallback(this@TicketsListFragment)
            }
        }
        // Runs in the background, so currentUserCounterpartId and the filter model keep their
        // initial value until this completes.
        launch(bgDispatcher) {
            filterModel.setCurrentUserCounterpartId(ticketsInteractor.getCurrentUserCounterpartId().also {
                currentUserCounterpartId = it
            })
        }
        // Unlike the counterpart id, this is read synchronously during construction.
        currentUserId = ticketsInteractor.getCurrentUserId()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        launch(coroutineContext) {
            recheckTreatmentSelection()
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Listeners are added only on the first show, so showing the fragment again does not
        // subscribe it twice.
        if (!firstShowFlag) {
            xmppInteractor.addXmppEventListener(this)
            appEventsInteractor.addEventListener(this)
        }
        firstShowFlag = true
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
        _controller.onDestroy()
        super.onDestroy()
    }

    fun attachToContainer(injector: (controller: TicketsListController) -> Unit) {
        injector(_controller)
    }

    override fun getNameFragment(): String = this::class.java.name

    fun makeSearch(query: String, sortMethod: TicketsSort? = null) {
        currentSearchQuery = query
        // Only the newest query runs; a search still waiting out its delay is dropped.
        if (searchJob?.isActive == true) {
            searchJob?.cancel()
        }
        searchJob = launch(bgDispatcher) {
            // The 100 ms wait lets rapid calls, such as typing, collapse into one search.
            delayOnMain(this, 100)
            // The search runs on the fragment's context, while sorting continues on bgDispatcher
            // after it returns.
            withContext(this@TicketsListFragment.coroutineContext) {
                searchTickets(query, this@TicketsListFragment)
            }
            // A null sortMethod reuses the current sort.
            applySortMethod(sortMethod ?: currentSortMethod)
        }
    }

}
