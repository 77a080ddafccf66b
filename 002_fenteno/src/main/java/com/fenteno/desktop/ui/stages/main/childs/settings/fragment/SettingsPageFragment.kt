/*
 * Runs the settings screen: a list of sections beside the selected child settings page, plus a
 * search field that filters the list and highlights matches in the open page. Child pages are
 * built once in init and kept in searchableChilds, keyed by SettingsPageType name, and each list
 * item takes its search text from the child with the same key. Page switches and search queries go
 * through two debounced shared flows, and both paths end in showNewSettingsList, which rebuilds
 * the predicate and passes it to the controller. The controller exists only from onBeforeShow to
 * onAfterHide, so every call to it is made with ?. and does nothing while it is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.SettingsPageType
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.controller.HeaderButtonsState
import com.fenteno.desktop.ui.stages.main.childs.settings.controller.SettingsPageController
import com.fenteno.desktop.ui.stages.main.childs.settings.model.SettingsItemModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.HashMap
import java.util.function.Predicate

import javafx.beans.Observable
import javafx.beans.property.DoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.stage.Screen

import javax.inject.Inject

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

/**
 * The navigator supplies the divider position, clears the current chat and decides through
 * requestNavigation whether a page switch may go ahead.
 */
class SettingsPageFragment(
    private val navigator: IMainWindowFragmentNavigator,
) : AppBaseNullableControllerFragment<SettingsPageController, SettingsPageFragment>(), IPage {

    /**
     * Created anew in each onBeforeShow and set to null in onAfterHide and onDestroy.
     */
    override var controller: SettingsPageController? = null

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    /**
     * Item lookups use item.page.name as the key, so a section with no entry here gets "" as its
     * search text.
     */
    val searchableChilds: HashMap<String, ISettingsSearchableFragment> = hashMapOf()
    /**
     * Stays null until the first page switch, and onAfterShow uses that null to select the default
     * item.
     */
    var currentPageFragment: ISettingsSearchableFragment? = null

    /**
     * The extractor makes the list send update events when title, subtitle or isLastLine change;
     * textForSearch is not included, so filtering is reapplied only by passing a new predicate
     * through setFilter.
     */
    private val settingsItems = FXCollections
        .observableArrayList<SettingsItemModel> {
            if (it != null) arrayOf<Observable>(it.title, it.subtitle, it.isLastLine) else arrayOf()
        }

    /**
     * Holds the last query that passed the 300 ms debounce, not the text currently in the field.
     */
    var currentSearchQuery: String = ""
        private set

    /**
     * Built while the query is "", and contains("", true) is true for any string, so every item
     * passes at first.
     */
    private var predicate: Predicate<SettingsItemModel> = getPredicate()

    private var searchJob: Job? = null
    private val searchFlow = MutableSharedFlow<String>()

    /**
     * The previous item travels with the new one, so a refused navigation can restore the old
     * selection.
     */
    private val showPageFlow = MutableSharedFlow<Pair<SettingsItemModel, SettingsItemModel?>>()
    private var showPageJob: Job? = null
    /**
     * Indexes the full list while no query is active and the filtered view otherwise; -1 means
     * nothing is selected.
     */
    private var showingSettingsItemIndex: Int = 0
    /**
     * Compared in setSideOpen, so the controller resizes the list only when this state flips.
     */
    private var isSideOpen = false

    init {
        // Injection has to come before initList, because createListItems reads the lateinit
        // rdaInteractor.
        ConnectApplication.logicComponent.inject(this)
        // The profile page gets callbacks into this fragment; the last one ignores its String
        // argument and only refreshes the items' search text.
        searchableChilds[SettingsPageType.PROFILE_SETTINGS.name] = ProfilePageFragment(navigator, ::resetMainScrollPane, ::changeHeaderButtonsState, ::showInfoPage,
            ::showPasswordChangePage, ::showConfirmEmailPage, { _: String -> updateSearchTextInItems() })
        searchableChilds[SettingsPageType.SETTINGS_GENERAL.name] = GeneralSettingsFragment(navigator)
        searchableChilds[SettingsPageType.SETTINGS_VOIP.name] = VoipSettingsFragment()
        searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name] = NotificationSettingsFragment()
        // Lets the devices page enable or disable the search field; while no controller exists,
        // the call does nothing.
        searchableChilds[SettingsPageType.SETTINGS_DEVICES.name] = DevicesSettingsFragment(navigator) { isEnabled: Boolean ->
            controller?.changeEnableSearchField(isEnabled)
        }
        searchableChilds[SettingsPageType.SETTINGS_FILES.name] = FilesSettingsFragment(navigator)
        searchableChilds[SettingsPageType.SETTINGS_REMOTE_ACCESS.name] = RaSettingsFragment(navigator)

        // Must run after every child is in the map, because each item copies fragmentSearchText
        // from its child when it is built.
        initList()
        createNewSearchJob()
        createNewShowPageJob()
    }

    override fun getNameFragment(): String = SettingsPageFragment::class.java.name

    private fun setSideOpen(newState: Boolean) {
        if (isSideOpen != newState) {
            controller?.correctMaxListMaximumSize(newState)
        }
        isSideOpen = newState
    }

    private fun initList() {
        settingsItems.setAll(createListItems())
    }

    private fun createListItems(): ObservableList<SettingsItemModel> {
        // True when the scale percentage is not a multiple of ten: 1.25 gives 125 % 10 = 5, so
        // true, while 1.5 gives 150 % 10 = 0, so false.
        val isScreenScaled = Screen.getPrimary().outputScaleX * 100 % 10 != 0.0
        val items = mutableListOf(
            SettingsItemModel(tr("settings.list_section.profile.title"), tr("settings.list_section.profile.subtitle"),
                SettingsPageType.PROFILE_SETTINGS, isLastLine = false, isClicable = false, textForSearch =
                searchableChilds[SettingsPageType.PROFILE_SETTINGS.name]?.fragmentSearchText ?: ""),
            SettingsItemModel(tr("settings.list_section.general.title"), tr("settings.list_section.general.subtitle"),
                SettingsPageType.SETTINGS_GENERAL, isLastLine = false, isClicable = false, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_GENERAL.name]?.fragmentSearchText ?: ""),
            SettingsItemModel(tr("settings.list_section.voip.title"), tr("settings.list_section.voip.subtitle"),
                SettingsPageType.SETTINGS_VOIP, isLastLine = false, isClicable = isScreenScaled, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_VOIP.name]?.fragmentSearchText ?: ""),
            SettingsItemModel(tr("settings.list_section.notify.title"), tr("settings.list_section.notify.subtitle"),
                SettingsPageType.SETTINGS_NOTIFY, isLastLine = false, isClicable = false, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name]?.fragmentSearchText ?: ""),
            SettingsItemModel(tr("settings.devices.title"), tr("settings.devices.subtitle"),
                SettingsPageType.SETTINGS_DEVICES, isLastLine = false, isClicable = false, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_DEVICES.name]?.fragmentSearchText ?: ""),
            SettingsItemModel(tr("settings.files.title"), tr("settings.files.subtitle"),
                SettingsPageType.SETTINGS_FILES, isLastLine = false, isClicable = false, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_FILES.name]?.fragmentSearchText ?: ""),
        )

        // Remote access is added only when the interactor reports the host available, and it is
        // the only item built with isLastLine = true.
        if (rdaInteractor.isRdaHostIsAvailable()) {
            items.add(SettingsItemModel(tr("settings.list_section.ra.title"), tr("settings.list_section.ra.subtitle"),
                SettingsPageType.SETTINGS_REMOTE_ACCESS, isLastLine = true, isClicable = isScreenScaled, textForSearch =
                searchableChilds[SettingsPageType.SETTINGS_REMOTE_ACCESS.name]?.fragmentSearchText ?: ""))
        }
        // This plain list has no extractor; initList copies its items into settingsItems with
        // setAll.
        return FXCollections.observableArrayList(items)
    }

    private fun changeHeaderButtonsState(newHeaderButtonsState: HeaderButtonsState) {
        controller?.changeHeaderButtonsState(newHeaderButtonsState)
    }

    //Scroll up and disable what can remove some elements
    private fun resetMainScrollPane(isEnable: Boolean) {
        controller?.changeEnabledScroll(isEnable)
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
     * Wraps the predicate object held at call time; makePredicate later puts a new object in the
     * field, so this view does not refilter by itself.
     */
    fun getList(): ObservableList<SettingsItemModel> = settingsItems.filtered(predicate)

    fun getNotFilteredSettingsList(): ObservableList<SettingsItemModel> = settingsItems

    /**
     * Builds fresh items on each call and leaves settingsItems untouched.
     */
    fun getNewItems(): ObservableList<SettingsItemModel> = createListItems()

    fun sideInfoChangeState(isSideOpen: Boolean) {
        setSideOpen(isSideOpen)
    }

    fun getDividerProperty(): DoubleProperty = navigator.getDividerPosition()

    fun showProfilePage() {
        controller?.selectDefaultItem()
    }

    /**
     * Only queues the request; the switch happens in the showPageFlow collector after the 180 ms
     * debounce, so a burst of quick selections shows only the last one.
     */
    fun showPage(item: SettingsItemModel, previousItem: SettingsItemModel?): Job {
        return launch(bgDispatcher) {
            showPageFlow.emit(item to previousItem)
        }
    }

    fun updateShowSettingsItemIndex(newIndex: Int) {
        showingSettingsItemIndex = newIndex
    }

    override fun onBeforeShow() {
        controller = SettingsPageController(this)
        controller?.showSelectedPage(currentPageFragment as INullableControllerFragment?)
        if (showingSettingsItemIndex != -1) {
            // The stored index is read against the filtered view when a query is active and
            // against the full list otherwise.
            val previousSelection = if (currentSearchQuery.isEmpty()) settingsItems[showingSettingsItemIndex] else
                settingsItems.filtered(predicate)[showingSettingsItemIndex]
            controller?.returnPreviousSelection(previousSelection)
            controller?.setHeader(previousSelection.page == SettingsPageType.PROFILE_SETTINGS)
        } else {
            controller?.setListViewEmptyPlaceholder()
            controller?.showHeaderInfo(false)
        }
        // The new controller starts with an empty field, so the saved query and its highlights are
        // applied again.
        if (currentSearchQuery.isNotEmpty()) {
            controller?.setSearchableTextToField(currentSearchQuery)
            currentPageFragment?.highlightSearchElements(currentSearchQuery)
        }
        navigator.setCurrentChat(null)
        controller?.correctMaxListMaximumSize(isSideOpen)
    }

    override fun onAfterShow() {
        // When no page has been shown yet, or clearCurrentFragment reset it, the default item is
        // selected.
        if (currentPageFragment == null) controller?.selectDefaultItem()
    }

    override fun onBeforeHide() {
        currentPageFragment?.onBeforeHide()
    }

    override fun onAfterHide() {
        currentPageFragment?.onAfterHide()
        // The controller is torn down on every hide and rebuilt in the next onBeforeShow.
        controller?.onDestroy()
        controller = null
    }

    override fun onDestroy() {
        // An accept-all predicate is passed to the controller so its list is left unfiltered
        // before the jobs and children are torn down.
        predicate = Predicate { true }
        controller?.setFilter(predicate)
        searchJob?.cancel()
        searchJob = null
        showPageJob?.cancel()
        showPageJob = null
        searchableChilds.keys.forEach {
            searchableChilds[it]?.onDestroy()
        }
        // After this the map is empty, so lookups such as updateNotificationSettings find nothing.
        searchableChilds.clear()
        super.onDestroy()
        controller = null
    }

    /**
     * The predicate reads currentSearchQuery each time it is tested and matches
     * case-insensitively: a query of "not" matches a textForSearch of "Notifications".
     */
    private fun getPredicate(): Predicate<SettingsItemModel> =
        Predicate { it.textForSearch.get().contains(currentSearchQuery, true) }

    private fun makePredicate() {
        predicate = getPredicate()
    }

    private fun createNewShowPageJob() {
        // A new collector is started only when there is no job or the old one was cancelled.
        if (showPageJob != null && !showPageJob!!.isCancelled) return
        showPageJob = showPageFlow.debounce(180).onEach {
            // Choosing the section already shown does nothing.
            if (currentPageFragment == searchableChilds[it.first.page.name]) return@onEach
            withContext(this@SettingsPageFragment.coroutineContext) {
                delay(100)
                // When the navigator refuses, the list selection goes back to the previous item
                // and the page stays as it is.
                val canChange = withContext(bgDispatcher) { navigator.requestNavigation() }
                if (!canChange) {
                    controller?.returnPreviousSelection(it.second)
                    return@withContext
                }
                // The old page gets onBeforeHide before the new page is shown and onAfterHide
                // after it, and currentPageFragment changes only once both hooks have run.
                currentPageFragment?.onBeforeHide()
                val newPageToShow = searchableChilds[it.first.page.name]
                controller?.showSelectedPage(newPageToShow as INullableControllerFragment?)
                currentPageFragment?.onAfterHide()
                currentPageFragment = newPageToShow

                delay(100)

                // Search text is refreshed from the children, then the current query is filtered
                // again and highlighted on the newly shown page.
                updateSearchTextInItems()
                showNewSettingsList(currentSearchQuery)

                // The header setting is chosen by whether the new page is the profile page.
                controller?.setHeader(currentPageFragment is ProfilePageFragment)
            }

        }.flowOn(bgDispatcher).launchIn(this)
    }

    private fun createNewSearchJob() {
        if (searchJob != null && !searchJob!!.isCancelled) return
        searchJob = searchJob()
    }

    fun emitSearchText(text: String): Job {
        return launch(bgDispatcher) {
            searchFlow.emit(text)
        }
    }

    /**
     * For each item, copies fragmentSearchText from the child with the same key; an item with no
     * child, or a child whose text is null, keeps its old text.
     */
    fun updateSearchTextInItems() {
        settingsItems.forEach { settingsItem ->
            searchableChilds.keys.find { it == settingsItem.page.name }?.let {
                searchableChilds[it]?.fragmentSearchText?.let { settingsItem.textForSearch.set(it) }
            }
        }
    }

    /**
     * Typing "w", "wi", "wif" less than 300 ms apart yields only "wif"; distinctUntilChanged then
     * drops a later "wif" that comes straight after it.
     */
    private fun searchJob(): Job {
        return launch(coroutineContext) {
            searchFlow
                .debounce(300)
                .distinctUntilChanged()
                .collect {
                    currentSearchQuery = it
                    // An empty query clears highlights on every child page, not only on the one
                    // shown.
                    if (it.isEmpty()) {
                        clearAllChildsHighlights()
                    }
                    showNewSettingsList(it)
                }
        }
    }

    //Only if search text is empty
    private fun clearAllChildsHighlights() {
        if (currentSearchQuery.isEmpty()) {
            searchableChilds.values.forEach {
                it?.highlightSearchElements(currentSearchQuery)
            }
        }
    }

    private fun showNewSettingsList(it: String) {
        makePredicate()

        controller?.setFilter(predicate)
        currentPageFragment?.highlightSearchElements(it)
    }

    /**
     * Runs both hide hooks and clears the page, so the next onAfterShow selects the default item.
     */
    fun clearCurrentFragment() {
        currentPageFragment?.onBeforeHide()
        currentPageFragment?.onAfterHide()
        currentPageFragment = null
    }

    /**
     * Reaches the notification page whether or not it is shown; it does nothing if that map entry
     * is missing or of another type.
     */
    fun updateNotificationSettings() {
        (searchableChilds[SettingsPageType.SETTINGS_NOTIFY.name] as? NotificationSettingsFragment)?.updateNotificationSettings()
    }

    fun currentIsNotificationSettings(): Boolean {
        return currentPageFragment is NotificationSettingsFragment
    }

    /**
     * Acts only while the devices page is the one shown.
     */
    suspend fun killToken(token: String) {
        (currentPageFragment as? DevicesSettingsFragment)?.killToken(token)
    }

    /**
     * Like killToken, this reaches the devices page only while it is the one shown.
     */
    suspend fun updateTokens(sessionId: String, isOffline: Boolean) {
        (currentPageFragment as? DevicesSettingsFragment)?.updateTokens(sessionId, isOffline)
    }

    /**
     * Children switch language first, then the base class, and then the filter and highlights are
     * applied again with the same query.
     */
    override fun onLocaleChange() {
        searchableChilds.values.forEach {
            it.onLocaleChange()
        }
        super.onLocaleChange()
        showNewSettingsList(currentSearchQuery)
    }

    fun selectNext() {
        controller?.selectNext()
    }

    fun selectPrevious() {
        controller?.selectPrevious()
    }

    /**
     * Passed on only while the profile page is shown; wantChangePrev below works the same way.
     */
    fun wantChangeNext() {
        (currentPageFragment as? ProfilePageFragment)?.wantChangeNext()
    }

    fun wantChangePrev() {
        (currentPageFragment as? ProfilePageFragment)?.wantChangePrev()
    }
}
