/*
 * Builds the home page from a treatments block and a tickets block, passes lifecycle, locale and
 * search calls on to both, and chooses between an empty placeholder and the blocks from four
 * counters read on a background dispatcher. Construction attaches both blocks, binds their widths,
 * registers for XMPP events and starts a debounced search collector, and onDestroy undoes these
 * steps. Queries go into a shared flow, and each counter update re-runs the placeholder check.
 */
package com.fenteno.desktop.home.fragments

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.home.controllers.HomePageController
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.interfaces.IPage

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

/**
 * The two navigators come from each Factory.create call, while Dagger injects the other
 * dependencies.
 */
class HomePageFragment @AssistedInject constructor(
    @Assisted private val ticketNavigator: ITicketNavigator,
    @Assisted private val chatNavigator: IChatNavigator,
    private val xmppInteractor: IXmppInteractor,
    private val homeIntaractor: IHomeInteractor,
    homeTreatmentsFragmentFactory: HomeTreatmentsFragment.Factory,
    homeTicketsFragmentFactory: HomeTicketsFragment.Factory,
    localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<HomePageController>(), IPage, XmppConnectionStateListener {

    override val controller: HomePageController = HomePageController(this, localeService)
    /**
     * Both blocks get this page as their parent, and these properties are set before the init
     * block runs because init is declared below them.
     */
    private val treatments = homeTreatmentsFragmentFactory.create(chatNavigator, this)
    private val tickets = homeTicketsFragmentFactory.create(ticketNavigator, this)
    /**
     * While this is non-empty, needEmptyPlaceholder skips reloading the counters, so the
     * placeholder or blocks stay as they were before the search.
     */
    private var currentSearchQuery = ""
    /**
     * Mutated in place by needEmptyPlaceholder, and starts at all zeros.
     */
    private val counters = Counters(0, 0, 0, 0)

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Метод жизненого цикла фрагмента, вызываемый после его уничтожения
     */
    override fun onDestroy() {
        treatments.onDestroy()
        tickets.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
        // Unbinds with the same argument pairs that onFirstAttach bound, so each block is released
        // from the page width and from the other block's width.
        treatments.unBindAvailableWidth(controller.getContainerWidth(), tickets.getContainerWidth())
        tickets.unBindAvailableWidth(controller.getContainerWidth(), treatments.getContainerWidth())
        // Stops the debounced collector so no later query reaches the destroyed blocks.
        searchJob?.cancel()
        searchJob = null
    }

    override fun onFirstAttach() {
        super<BaseFragment>.onFirstAttach()
        treatments.onFirstAttach()
        tickets.onFirstAttach()
        // Runs after both blocks are attached, and each block is bound to the page container width
        // and the other block's width.
        treatments.bindAvailableWidth(controller.getContainerWidth(), tickets.getContainerWidth())
        tickets.bindAvailableWidth(controller.getContainerWidth(), treatments.getContainerWidth())
    }

    override fun onBeforeShow() {
        super<BaseFragment>.onBeforeShow()
        // updateData launches a coroutine, so onBeforeShow returns before the counters and blocks
        // are refreshed.
        updateData()
    }

    override fun onAfterShow() {
        controller.requestFocus()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        treatments.onLocaleChange()
        tickets.onLocaleChange()
    }


    /**
     * Фокус на строке поиска
     */
    fun requestFocus() {
        controller.requestFocus()
    }

    /**
     * Сохранение состояния скрола домашней страницы
     */
    fun saveHomePageScrollPane() {
        controller.saveHomePageScrollPane()
    }

    /**
     * Загрузка состояния скрола домашней страницы
     */
    fun loadHomePageScrollPane() = launch(coroutineContext) {
        controller.loadHomePageScrollPane()
    }

    fun setSearchableState(state: Boolean) {
        controller.setSearchableTextState(state)
    }

    private val searchFlow = MutableSharedFlow<String>()

    /**
     * Поиск во вложенных фрагментах по последнему запросу после паузы в 300 мс
     */
    private fun searchJob() = launch {
        // Only the last query of a burst is forwarded. For example, "a" followed by "ab" within
        // 300 ms sends only "ab" to both blocks.
        searchFlow.debounce(300L).collect {
            treatments.makeSearch(it)
            tickets.makeSearch(it)
        }
    }

    private var searchJob: Job? = null

    /**
     * Выполнение поиска
     */
    fun makeSearch(query: String) = launch {
        // The query is stored before it is emitted, so needEmptyPlaceholder sees it at once, even
        // while the debounce is still waiting.
        currentSearchQuery = query
        searchFlow.emit(query)
    }

    /**
     * Метод показа количества обработок, к которым открыт доступ у текущего пользователя
     */
    suspend fun showMyTreatmentsCounter(count: Int) {
        // Each counter update re-queries the interactor through needEmptyPlaceholder, so a page
        // load that reports four counters runs the check four times.
        controller.showMyTreatmentsCounters(count)
        needEmptyPlaceholder()
    }

    /**
     * Метод показа количества обработок с открытыми клиентами
     */
    suspend fun showOpenWorksCounter(count: Int) {
        controller.showOpenWorksCounters(count)
        needEmptyPlaceholder()
    }

    /**
     * Метод показа количества тикетов, созданных или проверяемых текущим пользователем
     */
    suspend fun showMyTicketsCounter(count: Int) {
        controller.showMyTicketsCounter(count)
        needEmptyPlaceholder()
    }

    /**
     * Метод показа количества тикетов, в работе пользователя
     */
    suspend fun showWorkingTicketsCounter(count: Int) {
        controller.showWorkingTicketsCounter(count)
        needEmptyPlaceholder()
    }

    /**
     * Метод обновления данных
     */
    private fun updateData() = launch {
        needEmptyPlaceholder()
        treatments.onBeforeShow()
        tickets.onBeforeShow()
    }

    /**
     * Метод проверки необходимости показать пустую страницу
     */
    suspend fun needEmptyPlaceholder() {
        // The count is read on bgDispatcher, and the controller calls that follow run back in the
        // caller's context.
        val providedLinesCount = withContext(bgDispatcher) { homeIntaractor.getProvidedSupportLines().size }
        if (providedLinesCount > 0) {
            // If lines are provided, service-desk access shows all provided counters; without that
            // access only the ticket ones are hidden. If no lines are provided, the provided
            // counters are hidden.
            if (serviceDesk()) controller.showProvidedCounters()
            else controller.hideTicketsProvidedCounters()
        } else controller.hideProvidedCounters()
        // Returns after the provided-counter visibility is updated but before the counters are
        // reloaded.
        if (currentSearchQuery.isNotEmpty()) return
        withContext(bgDispatcher) {
            // Needs a current user, because `!!` throws NullPointerException when getCurrentUser
            // returns null.
            val currentUserId = homeIntaractor.getCurrentUser()!!.id
            counters.myTreatmentsCount = homeIntaractor.getSupportLinesWithOpenedTreatmentsCount()
            counters.openWorksCount = homeIntaractor.getClientsWithAppointmentsCount()
            counters.myTicketsCount = homeIntaractor.getNotFinishedTicketsCountByInitiatorId(currentUserId)
            counters.openTicketsCount = homeIntaractor.getNotFinishedOpenTicketsCountByExecutorId(currentUserId)
        }
        // For example, counts of 0, 0, 2, 0 are not all zero, so the blocks are shown rather than
        // the placeholder.
        if (counters.allZero()) controller.showEmptyPlaceholder()
        else controller.showBlocks(*arrayOf<IFragment>(treatments, tickets))
    }

    fun getTicketsCount() = tickets.getTicketsCount()

    fun getTreatmentsCount() = treatments.getTreatmentsCount()

    /**
     * Every connection state change reloads only the treatments block, whatever the state or the
     * first-connection flag.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        treatments.onBeforeShow()
    }


    fun serviceDesk() = homeIntaractor.accessToServiceDesk()

    /**
     * The fields are mutable so that one instance can be reused across checks.
     */
    private data class Counters(
        var myTreatmentsCount: Int,
        var openWorksCount: Int,
        var myTicketsCount: Int,
        var openTicketsCount: Int

    ) {
        fun allZero(): Boolean {
            return myTreatmentsCount == 0 && openWorksCount == 0 && myTicketsCount == 0 && openTicketsCount == 0
        }
    }

    /**
     * Dagger generates the implementation, which supplies the injected dependencies alongside the
     * navigators passed in each call.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted ticketNavigator: ITicketNavigator,
            @Assisted chatNavigator: IChatNavigator
        ): HomePageFragment
    }

    /**
     * Declared after every property so that treatments, tickets, searchFlow and searchJob exist
     * when it runs. The guard below starts the collector at construction, because searchJob is
     * still null then.
     */
    init {
        // No FXML loader attaches this page: the nested blocks are attached here, before any list load adds to them.
        onFirstAttach()
        xmppInteractor.addXmppEventListener(this)
        if (searchJob == null || searchJob?.isCancelled == true) searchJob = searchJob()
    }

    /**
     * Adds together the unread counts of the tickets block and the treatments block.
     */
    fun getHomeUnreadCount() = tickets.getTicketsUnreadCount() + treatments.getTreatmentsUnreadCount()
}
