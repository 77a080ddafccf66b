package com.fenteno.desktop.settings.fragment

import com.fenteno.desktop.core.data.enums.SettingsPageType
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment
import com.fenteno.desktop.settings.controller.HeaderButtonsState
import com.fenteno.desktop.settings.controller.SettingsPageController
import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.settings.navigation.ISettingsNavigator
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javafx.beans.property.DoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.stage.Screen
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsPageFragment @AssistedInject constructor(
    @Assisted("navigator") private val navigator: ISettingsNavigator,
    @Assisted("interceptingBrowserNavigator") private val interceptingBrowserNavigator: IInterceptingBrowserNavigator,
    @Assisted private val dividerPosition: DoubleProperty,
    private val rdaInteractor: IRdaInteractor,
    private val updateInteractor: IUpdateInteractor,
    private val localeService: ILocale,
    override var logService: ILogService,
    profilePageFragmentFactory: ProfilePageFragment.Factory,
    generalSettingsFragmentFactory: GeneralSettingsFragment.Factory,
    voipSettingsFragment: VoipSettingsFragment,
    notificationSettingsFragment: NotificationSettingsFragment,
    devicesSettingsFragmentFactory: DevicesSettingsFragment.Factory,
    filesSettingsFragmentFactory: FilesSettingsFragment.Factory,
    raSettingsFragmentFactory: RaSettingsFragment.Factory
) : BaseNullableControllerFragment<SettingsPageController>(), IBackgroundCheckUpdateListener, IPage {
    override var controller: SettingsPageController? = null

    override val nameFragment: String
        get() = javaClass.name

    private val searchableChilds = HashMap<String, ISettingsSearchableFragment>()

    private var isSideOpen = false

    /**
     * The controller is adjusted only on an actual change, but the stored state is always updated.
     */
    private fun setSideOpen(value: Boolean) {
        if (isSideOpen != value) {
            controller?.correctMaxListMaximumSize(value)
        }
        isSideOpen = value
    }

    /**
     * Changes to an item's title, subtitle or isLastLine fire update events on this list; a null
     * item reports no dependencies. textForSearch is not one of them.
     */
    private val settingsItems: ObservableList<SettingsItemModel> =
        FXCollections.observableArrayList() { param ->
            return@observableArrayList if (param != null) arrayOf(param.title,
                param.subtitle,
                param.isLastLine) else arrayOf()
        }

    /**
     * The lambda reads currentSearchQuery each time it is tested, so it always matches against the
     * latest query, not the one at creation. An empty query matches every item, because every
     * string contains "".
     */
    private var predicate: Predicate<SettingsItemModel> = getPredicate()

    var currentSearchQuery: String = ""
        private set

    private var currentPageFragment: ISettingsSearchableFragment? = null

    private var searchJob: Job? = null
    private val searchFlow = MutableSharedFlow<String>()

    private val showPageFlow = MutableSharedFlow<Pair<SettingsItemModel, SettingsItemModel?>>()
    private var showPageJob: Job? = null

    private var showingSettingsItemIndex: Int = 0

    init {
        // This block must stay above the next init block: createListItems reads fragmentSearchText
        // from searchableChilds, and init blocks run in the order they appear.
        searchableChilds[SettingsPageType.PROFILE_SETTINGS.name] =
            profilePageFragmentFactory.create(
                navigator,
                interceptingBrowserNavigator,
                ::resetMainScrollPane,
                ::changeHeaderButtonsState,
                ::showInfoPage,
                ::showPasswordChangePage,
                ::showConfirmEmailPage,
                { updateSearchTextInItems() }
            )

        searchableChilds[SettingsPageType.SETTINGS_GENERAL.name] =
            generalSettingsFragmentFactory.create(this.navigator)

        searchableChilds[SettingsPageType.SETTINGS_VOIP.name] = voipSettingsFragment

        searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name] = notificationSettingsFragment

        searchableChilds[SettingsPageType.SETTINGS_DEVICES.name] =
            devicesSettingsFragmentFactory.create(this.navigator) { controller?.changeEnableSearchField(it) }

        searchableChilds[SettingsPageType.SETTINGS_FILES.name] =
            filesSettingsFragmentFactory.create(this.navigator)

        searchableChilds[SettingsPageType.SETTINGS_REMOTE_ACCESS.name] =
            raSettingsFragmentFactory.create(this.navigator)
    }

    init {
        initList()
        createNewSearchJob()
        createNewShowPageJob()

        updateInteractor.addBackgroundCheckUpdatesListener(this)
    }

    private fun initList() {
        settingsItems.setAll(createListItems())
    }

    private fun createListItems(): ObservableList<SettingsItemModel> {
        // Flags fractional scale factors by their last percent digit. For example, 1.25 gives 125
        // % 10 = 5, so it is scaled; 1.0 and 1.5 give 100 and 150, so they are not.
        val isScaled = Screen.getPrimary().outputScaleX * 100 % 10 != 0.0
        val settingsItemList = FXCollections.observableArrayList(
            SettingsItemModel(
                title = localeService.tr("settings.list_section.profile.title"),
                subtitle = localeService.tr("settings.list_section.profile.subtitle"),
                page = SettingsPageType.PROFILE_SETTINGS,
                textForSearch = searchableChilds[SettingsPageType.PROFILE_SETTINGS.name]?.fragmentSearchText
                    ?: ""
            ),
            SettingsItemModel(
                title = localeService.tr("settings.list_section.general.title"),
                subtitle = localeService.tr("settings.list_section.general.subtitle"),
                page = SettingsPageType.SETTINGS_GENERAL,
                textForSearch = searchableChilds[SettingsPageType.SETTINGS_GENERAL.name]?.fragmentSearchText
                    ?: ""
            ),
            SettingsItemModel(
                title = localeService.tr("settings.list_section.voip.title"),
                subtitle = localeService.tr("settings.list_section.voip.subtitle"),
                page = SettingsPageType.SETTINGS_VOIP,
                isScaled = isScaled,
                textForSearch = searchableChilds[SettingsPageType.SETTINGS_VOIP.name]?.fragmentSearchText
                    ?: ""
            ),
            SettingsItemModel(
                title = localeService.tr("settings.list_section.notify.title"),
                subtitle = localeService.tr("settings.list_section.notify.subtitle"),
                page = SettingsPageType.SETTINGS_NOTIFY,
                textForSearch = searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name]?.fragmentSearchText
                    ?: ""
            ),
            SettingsItemModel(
                title = localeService.tr("settings.devices.title"),
                subtitle = localeService.tr("settings.devices.subtitle"),
                page = SettingsPageType.SETTINGS_DEVICES,
                textForSearch = searchableChilds[SettingsPageType.SETTINGS_DEVICES.name]?.fragmentSearchText
                    ?: ""
            ),
            SettingsItemModel(
                title = localeService.tr("settings.files.title"),
                subtitle = localeService.tr("settings.files.subtitle"),
                page = SettingsPageType.SETTINGS_FILES,
                textForSearch = searchableChilds[SettingsPageType.SETTINGS_FILES.name]?.fragmentSearchText
                    ?: ""
            )
        )

        // The remote-access item exists only while the host is available. When it is present it
        // carries isLastLine; otherwise the Files item ends the list.
        if (rdaInteractor.isRdaHostIsAvailable()) {
            settingsItemList.add(
                SettingsItemModel(
                    title = localeService.tr("settings.list_section.ra.title"),
                    subtitle = localeService.tr("settings.list_section.ra.subtitle"),
                    page = SettingsPageType.SETTINGS_REMOTE_ACCESS,
                    isLastLine = true,
                    isScaled = isScaled,
                    textForSearch = searchableChilds[SettingsPageType.SETTINGS_REMOTE_ACCESS.name]?.fragmentSearchText
                        ?: ""
                ),
            )
        }

        return settingsItemList
    }

    private fun changeHeaderButtonsState(newHeaderButtonsState: HeaderButtonsState) {
        controller?.changeHeaderButtonsState(newHeaderButtonsState)
    }

    private fun resetMainScrollPane(isEnabled: Boolean) {
        controller?.changeEnabledScroll(isEnabled)
        controller?.resetMainScrollPane()
    }

    private fun showInfoPage() {
        controller?.showInfoPage()
    }

    private fun showPasswordChangePage() {
        controller?.showPasswordChangePage()
    }

    private fun showConfirmEmailPage() {
        controller?.showConfirmEmailPage()
    }

    /**
     * Each call returns a new filtered view bound to the predicate instance current at call time.
     * A later makePredicate does not change views already handed out.
     */
    fun getList(): ObservableList<SettingsItemModel> {
        return settingsItems
            .filtered(predicate)
    }

    fun getNotFilteredSettingsList(): ObservableList<SettingsItemModel> {
        return settingsItems
    }

    /**
     * Builds a fresh list each time and leaves settingsItems untouched.
     */
    fun getNewItems(): ObservableList<SettingsItemModel> {
        return createListItems()
    }

    fun sideInfoChangeState(isSideOpen: Boolean) {
        this.setSideOpen(isSideOpen)
    }

    fun getDividerProperty(): DoubleProperty {
        return dividerPosition
    }

    fun showProfilePage() {
        controller?.selectDefaultItem()
    }

    fun showPage(item: SettingsItemModel, previousItem: SettingsItemModel?) = launch(bgDispatcher) {
        showPageFlow.emit(item to previousItem)
    }

    fun updateShowSettingsItemIndex(newIndex: Int) {
        this.showingSettingsItemIndex = newIndex
    }

    override fun onBeforeShow() {
        controller = SettingsPageController(this@SettingsPageFragment, localeService)

        controller?.showSelectedPage(currentPageFragment)

        // -1 means nothing is selected. With an active query the index refers to a position in the
        // filtered list, so the item is taken from the same filtered view. An index past its end
        // throws.
        if (showingSettingsItemIndex != -1) {
            val previousSelection = when (currentSearchQuery.isEmpty()) {
                true -> settingsItems[showingSettingsItemIndex]
                false -> {
                    settingsItems.filtered(predicate)[showingSettingsItemIndex]
                }
            }

            controller?.returnPreviousSelection(previousSelection)
            controller?.setHeader(previousSelection.page == SettingsPageType.PROFILE_SETTINGS)
        } else {
            controller?.setListViewEmptyPlaceholder()
            controller?.showHeaderInfo(false)
        }

        if (currentSearchQuery.isNotEmpty()) {
            controller?.setSearchableTextToField(currentSearchQuery)
            currentPageFragment?.highlightSearchElements(currentSearchQuery)
        }

        controller?.correctMaxListMaximumSize(isSideOpen)
    }

    override fun onAfterShow() {
        // Selects the default item only when no page has been shown yet and the index is still at
        // its initial 0.
        if (currentPageFragment == null && showingSettingsItemIndex == 0) {
            controller?.selectDefaultItem()
        }
    }

    override fun onBeforeHide() {
        currentPageFragment?.onBeforeHide()
    }

    override fun onAfterHide() {
        currentPageFragment?.onAfterHide()
        // The controller is recreated in every onBeforeShow. While hidden, every controller?. call
        // here is a no-op.
        controller?.onDestroy()
        controller = null
    }

    override fun onDestroy() {
        // Resets the filter to accept everything before the jobs and children are torn down.
        this.predicate = Predicate { true }
        controller?.setFilter(predicate)
        searchJob?.cancel()
        searchJob = null

        showPageJob?.cancel()
        showPageJob = null

        searchableChilds.values.forEach { it.onDestroy() }
        // After clearing, page lookups return null, so any late show request finds no child.
        searchableChilds.clear()

        super<BaseNullableControllerFragment>.onDestroy()
        controller = null
    }

    private fun getPredicate(): Predicate<SettingsItemModel> {
        return Predicate { item ->
            item.textForSearch.get().contains(currentSearchQuery, true)
        }
    }

    private fun makePredicate() {
        predicate = getPredicate()
    }

    private fun createNewShowPageJob() {
        // Starts a new job when there is none or the old one was cancelled; a live job is kept.
        if (showPageJob?.isCancelled != false) {
            // Rapid selection changes within 180 ms collapse into the last one.
            showPageJob = showPageFlow
                .debounce(180)
                .onEach { (pair, previousItem) ->
                    if (currentPageFragment == searchableChilds[pair.page.name])
                        return@onEach

                    withContext(coroutineContext) {
                        delay(100)
                        // Only requestNavigation is moved to bgDispatcher. If it returns false,
                        // the list selection is put back on previousItem and the current page
                        // stays.
                        if (withContext(bgDispatcher) { navigator.requestNavigation() }) {
                            // Order matters: the old page gets onBeforeHide before the new one is
                            // shown, and onAfterHide after. currentPageFragment is switched only
                            // after that.
                            currentPageFragment?.onBeforeHide()
                            controller?.showSelectedPage(searchableChilds[pair.page.name])

                            currentPageFragment?.onAfterHide()
                            currentPageFragment =
                                searchableChilds[pair.page.name]

                            // Search texts and the filter are refreshed only after the new page is
                            // in place, so its current text is matched and highlighted.
                            delay(100)
                            updateSearchTextInItems()
                            showNewSettingsList(currentSearchQuery)
                            controller?.setHeader(currentPageFragment is ProfilePageFragment)
                        } else {
                            controller?.returnPreviousSelection(previousItem)
                        }
                    }
                }
                .flowOn(bgDispatcher)
                .launchIn(this)
        }
    }

    private fun createNewSearchJob() {
        // At most one live search collector exists; a second call while it runs is ignored.
        if (searchJob != null && searchJob?.isCancelled == false) return

        searchJob = searchJob()
    }

    /**
     * searchFlow has no buffer, so emit suspends until the collector takes the value. That is why
     * it is launched on bgDispatcher rather than awaited by the caller.
     */
    fun emitSearchText(text: String) = launch(bgDispatcher) {
        searchFlow.emit(text)
    }

    /**
     * Items whose page has no registered child keep their old text; return@forEach skips just that
     * item.
     */
    fun updateSearchTextInItems() {
        settingsItems.forEach { item ->
            item.textForSearch.set(
                searchableChilds[item.page.name]?.fragmentSearchText ?: return@forEach
            )
        }
    }

    /**
     * Typing "ab", "a", "ab" within 300 ms yields one "ab", and it is dropped entirely if it
     * equals the last query handled.
     */
    private fun searchJob() = launch(coroutineContext) {
        searchFlow
            .debounce(300) // определяем задержку в 300 мс
            .distinctUntilChanged() // игнорируем повторяющиеся события
            .collect { searchText ->
                // Выполняем нужное действие с введенным текстом
                currentSearchQuery = searchText

                if (searchText.isEmpty()) {
                    // An empty query clears the highlights in every child, not just the visible
                    // page.
                    clearAllChildsHighlights()
                }

                showNewSettingsList(searchText)
            }
    }

    private fun clearAllChildsHighlights() {
        if (currentSearchQuery.isEmpty())
            searchableChilds.values.forEach {
                it.highlightSearchElements(currentSearchQuery)
            }
    }

    private fun showNewSettingsList(searchText: String) {
        // A new Predicate instance is created each time, so setting the filter hands over an
        // object different from the previous one.
        makePredicate()
        controller?.setFilter(predicate)
        currentPageFragment?.highlightSearchElements(searchText)
    }

    fun clearCurrentFragment() {
        currentPageFragment?.onBeforeHide()
        currentPageFragment?.onAfterHide()
        currentPageFragment = null
    }

    fun updateNotificationSettings() {
        (searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name] as? NotificationSettingsFragment)?.updateNotificationSettings()
    }

    fun currentIsNotificationSettings(): Boolean {
        return currentPageFragment is NotificationSettingsFragment
    }

    suspend fun killToken(token: String) {
        (currentPageFragment as? DevicesSettingsFragment)?.killToken(token)
    }

    suspend fun updateTokens(sessionId: String, isOffline: Boolean) {
        (currentPageFragment as? DevicesSettingsFragment)?.updateTokens(sessionId, isOffline)
    }

    override fun onLocaleChange() {
        // Children update first and the base class next. The filter and highlights are then
        // reapplied with the unchanged query.
        searchableChilds.values.forEach { it.onLocaleChange() }
        super.onLocaleChange()
        showNewSettingsList(currentSearchQuery)
    }

    fun selectNext() {
        controller?.selectNext()
    }

    fun selectPrevious() {
        controller?.selectPrevious()
    }

    fun wantChangeNext() {
        (currentPageFragment as? ProfilePageFragment)?.wantChangeNext()
    }

    fun wantChangePrev() {
        (currentPageFragment as? ProfilePageFragment)?.wantChangePrev()
    }

    override fun onStartUpdateCheck() {
        // Пока не нужно
    }

    override fun onStartUpdateDownload() {
        // Пока не нужно
    }

    var isUpdateReadyToInstall = false

    override fun onUpdateReadyForInstall() {
        // The flag is set at once in the caller's thread; the button change is launched in the
        // fragment's own context.
        isUpdateReadyToInstall = true
        launch(coroutineContext) {
            controller?.setUpdateButtonVisibility(true)
        }
    }

    override fun onUpdateMissing() {
        launch(coroutineContext) {
            controller?.setUpdateButtonVisibility(false)
        }
    }

    fun installUpdate() {
        launch(bgDispatcher) {
            updateInteractor.installUpdate {
                // The exit request is launched back in the fragment's context from inside the
                // installUpdate callback.
                launch(this@SettingsPageFragment.coroutineContext) {
                    navigator.exitApp()
                }
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("navigator") navigator: ISettingsNavigator,
            @Assisted("interceptingBrowserNavigator") interceptingBrowserNavigator: IInterceptingBrowserNavigator,
            @Assisted dividerPosition: DoubleProperty,
        ): SettingsPageFragment
    }
}
