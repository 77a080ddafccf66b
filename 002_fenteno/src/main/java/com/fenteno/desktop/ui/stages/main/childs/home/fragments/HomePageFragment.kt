/*
 * Builds the home page, which shows a treatments list and a tickets list side by side and keeps
 * their counters and search in step. The two child fragments are created with this page and follow
 * its attach, show, locale and destroy calls. Each query goes through a debounced shared flow,
 * collected by a job started in init, to both children. needEmptyPlaceholder runs when the page is
 * shown and after each counter update. It sets the provided counters' visibility, recounts the
 * four totals off the UI thread while no search is active, then shows either the empty placeholder
 * or both blocks.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.controllers.HomePageController
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomePageFragment(
    private val navigator: IMainWindowFragmentNavigator
) : AppBaseFragment<HomePageController, MainWindowFragment>(), IPage, XmppConnectionStateListener {

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var homeIntaractor: IHomeInteractor

    /**
     * Created during construction, so the children and the init block below can already use it.
     */
    override val controller: HomePageController = HomePageController(this)
    val nameFragment: String
        get() = javaClass.name
    internal val treatments: HomeTreatmentsFragment = HomeTreatmentsFragment(navigator, this)
    internal val tickets: HomeTicketsFragment = HomeTicketsFragment(navigator, this)

    /**
     * Kept so that needEmptyPlaceholder can skip recounting while a search is active; an empty
     * string means no search.
     */
    private var currentSearchQuery: String = ""
    /**
     * Mutated in place on bgDispatcher and read after withContext returns, so the placeholder
     * check sees the fresh totals.
     */
    internal val counters = Counters(
        myTreatmentsCount = 0,
        openWorksCount = 0,
        myTicketsCount = 0,
        openTicketsCount = 0
    )

    /**
     * With no replay, a query emitted while no collector is running is dropped.
     */
    private val searchFlow = MutableSharedFlow<String>()
    private var searchJob: Job? = null


    init {
        ConnectApplication.logicComponent.inject(this)
        xmppInteractor.addXmppEventListener(this as XmppEventListener)
        // searchJob is still null here, so null != false holds and the collector starts.
        // searchFlow is initialised above, because property initialisers run in declaration order
        // before this block.
        if (searchJob?.isCancelled != false) searchJob = searchJob()
    }

    override fun onDestroy() {
        treatments.onDestroy()
        tickets.onDestroy()
        xmppInteractor.removeXmppEventListener(this as XmppEventListener)
        searchJob?.cancel()
        searchJob = null
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        treatments.onFirstAttach()
        tickets.onFirstAttach()

        // Each child is given the shared container width and its sibling's width, so the two can
        // split the available space between them.
        treatments.bindAvailableWidth(controller.containerWidth, tickets.containerWidth)
        tickets.bindAvailableWidth(controller.containerWidth, treatments.containerWidth)
    }

    override fun onBeforeShow() {
        // Clears the current chat before the base show logic and the data refresh run.
        navigator.setCurrentChat(null)

        super.onBeforeShow()

        updateData()
    }

    override fun onAfterShow() {
        controller.requestFocus()
    }

    fun requestFocus() {
        controller.requestFocus()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        treatments.onLocaleChange()
        tickets.onLocaleChange()
    }

    fun saveHomePageScrollPane() {
        controller.saveHomePageScrollPane()
    }

    fun loadHomePageScrollPane() = launch(coroutineContext) {
        controller.loadHomePageScrollPane()
    }

    fun setSearchableState(state: Boolean) {
        controller.setSearchableTextState(state)
    }

    /**
     * debounce(300) passes on only the last query after 300 ms without a new one. Typing "a", "ab"
     * and "abc" quickly sends only "abc" to both children.
     */
    private fun searchJob() = launch {
        @OptIn(FlowPreview::class)
        searchFlow
            .debounce(300L)
            .collect {
                treatments.makeSearch(it)
                tickets.makeSearch(it)
            }
    }

    fun makeSearch(query: String) = launch {
        // Saved before emitting, so a counter refresh that runs during the debounce already skips
        // recounting.
        currentSearchQuery = query
        searchFlow.emit(query)
    }

    suspend fun showMyTreatmentsCounter(count: Int) {
        controller.showMyTreatmentsCounters(count)
        needEmptyPlaceholder()
    }

    suspend fun showOpenWorksCounter(count: Int) {
        controller.showOpenWorksCounters(count)
        needEmptyPlaceholder()
    }

    suspend fun showMyTicketsCounter(count: Int) {
        controller.showMyTicketsCounter(count)
        needEmptyPlaceholder()
    }

    suspend fun showWorkingTicketsCounter(count: Int) {
        controller.showWorkingTicketsCounter(count)
        needEmptyPlaceholder()
    }

    private fun updateData() = launch {
        needEmptyPlaceholder()
        treatments.onBeforeShow()
        tickets.onBeforeShow()
    }

    suspend fun needEmptyPlaceholder() {
        // The size is read on bgDispatcher; the controller calls then run on the caller's context.
        if (
            withContext(bgDispatcher) { homeIntaractor.providedSupportLines.size } > 0
        ) {
            if (serviceDesk()) controller.showProvidedCounters()
            else controller.hideTicketsProvidedCounters()
        } else {
            controller.hideProvidedCounters()
        }

        // Counters are only recounted while no search query is active
        if (currentSearchQuery.isNotEmpty()) return

        withContext(bgDispatcher) {
            val currentUserId = homeIntaractor.getCurrentUser().id
            counters.myTreatmentsCount = homeIntaractor.supportLinesWithOpenedTreatmentsCount

            counters.openWorksCount = homeIntaractor.clientsWithAppointmentsCount

            counters.myTicketsCount = homeIntaractor.getNotFinishedTicketsCountByInitiatorId(currentUserId)

            counters.openTicketsCount = homeIntaractor.getNotFinishedOpenTicketsCountByExecutorId(currentUserId)
        }

        // For example, the counts 0,0,0,0 show the placeholder, while 0,2,0,0 shows both blocks.
        if (counters.allZero()) {

            controller.showEmptyPlaceholder()
        } else {
            controller.showBlocks(arrayOf<IFragment>(treatments, tickets))
        }
    }

    fun serviceDesk() =

        homeIntaractor.accessToServiceDesk()

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only the treatments list is refreshed, whatever the new connection state is.
        treatments.onBeforeShow()
    }

    internal data class Counters(
        var myTreatmentsCount: Int,
        var openWorksCount: Int,
        var myTicketsCount: Int,
        var openTicketsCount: Int
    ) {
        fun allZero() = myTreatmentsCount == 0 &&
                openWorksCount == 0 &&
                myTicketsCount == 0 &&
                openTicketsCount == 0
    }
     fun getTicketsCount(): Int {
    return tickets.ticketsCount
    }

     fun getTreatmentsCount(): Int {
    return treatments.treatmentsCount
    }

     /**
      * Sums the children's unread counts, so either child's count changing changes the total.
      */
     fun getHomeUnreadCount():Int{
        return tickets.ticketsUnreadCount + treatments.treatmentsUnreadCount
   }
}
