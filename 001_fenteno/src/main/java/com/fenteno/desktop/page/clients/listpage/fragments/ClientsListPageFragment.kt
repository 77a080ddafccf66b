/*
 * Runs the clients list page, which owns three child lists in `childs` under the keys "NORMAL",
 * "SEARCH" and "CHAT_SEARCH" and picks one to attach from pageState. Callbacks cross-wire the
 * normal and searchable client lists, so a support line or client chosen in one is copied into the
 * other. One filter state, loaded from supportLinesInteractor, is shared by both client lists. It
 * is replaced through the filter dialog, saved back, and its enabled flags are counted for the
 * controller's indicator. The controller exists only between onBeforeShow and onAfterHide, so
 * every call on it uses a safe call.
 */
package com.fenteno.desktop.page.clients.listpage.fragments

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.chat.core.interfaces.IClientStateFilterable
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.interfaces.ISelectableFilterClients
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import com.fenteno.desktop.chat.list.base.childs.clients.dialogs.ClientsFilterDialogFragment
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.clients.listpage.controllers.ClientsListPageController
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * chatNavigator and ticketNavigator come from the caller through Factory.create, and Dagger
 * injects every other dependency.
 */
class ClientsListPageFragment @AssistedInject constructor(
    @Assisted private val chatNavigator: IChatNavigator,
    @Assisted ticketNavigator: ITicketNavigator,
    groupDialogController: IGroupDialogNavigator,
    forwardMessageDialogController: IForwardMessageDialogNavigator,
    pinnedDialogNavigator: PinnedDialogNavigator,
    private val supportLinesInteractor: ISupportLinesInteractor,
    updateInteractor: IUpdateInteractor,
    appEventService: IApplicationEventService,
    xmppInteractor: IXmppInteractor,
    logService: ILogService,
    private val localeService: ILocale,
    listChatSearchFragmentFactory: ListChatSearchFragment.Factory,
    listClientsNormalFragmentFactory: ListClientsNormalFragment.Factory,
    listClientsSearchableFragmentFactory: ListClientsSearchableFragment.Factory,
):
    BaseContactListPageFragment<ClientsListPageController>(
        chatNavigator, groupDialogController, forwardMessageDialogController, pinnedDialogNavigator, updateInteractor, appEventService, xmppInteractor, logService
    ),
    IBigLineNotifyStater,
    XmppCompetenceEventListener{

    /**
     * Stays null outside the window from onBeforeShow to onAfterHide.
     */
    override var controller: ClientsListPageController? = null

    /**
     * Must be assigned before the child factories run in init, because reading an unassigned
     * lateinit property throws.
     */
    private lateinit var clientsFilterStateModel: ClientsFilterStateModel

    /**
     * Keeps the selected line id and the notify flags across list switches, because the child
     * lists themselves are swapped.
     */
    private val savedData = SavedListData(null)

    /**
     * bigLineNotifyState maps a support line id to its notify flag. getNeedBigLineNotify adds
     * missing big lines as true.
     */
    data class SavedListData(
        var selectedLineID: String?,
        var bigLineNotifyState: HashMap<String, Boolean> = hashMapOf()
    )

    /**
     * Step order matters here: initFilterState runs first because both client factories receive
     * clientsFilterStateModel. Because controller is still null at this point, the filter count it
     * computes reaches no indicator.
     */
    init {
        initFilterState()
        // Each callback runs later, after all three children exist. It resolves its sibling from
        // `childs` at call time instead of capturing it.
        childs["NORMAL"] = listClientsNormalFragmentFactory.create(
            this.clientsFilterStateModel,
            this,
            chatNavigator,
            ticketNavigator,
            openChatExecutor,
            currentListFragment?.getSelectedItemID(),
            saveAndGetSelectedLineId(),
            { providedLine: ProvidedSupportLineModel ->
                val fragment = childs["SEARCH"] as ListClientsSearchableFragment
                fragment.selectedLineModel = providedLine
                if (fragment.selectedLineModel != null) {
                    fragment.launch {
                        // pageZeroingOut and showClientsForSelectedLine run in sequence in one
                        // coroutine, so the reload starts only after pageZeroingOut returns.
                        fragment.pageZeroingOut()
                        fragment.showClientsForSelectedLine()
                    }
                }
            },
            { item: IClientUserModel? -> (childs["SEARCH"]  as ListClientsSearchableFragment).selectedItem = item},
            currentPageState
        )
        // Mirrors the NORMAL wiring: a line or client chosen here is pushed into the normal list.
        childs["SEARCH"] = listClientsSearchableFragmentFactory.create(
            this.clientsFilterStateModel,
            this,
            chatNavigator,
            ticketNavigator,
            openChatExecutor,
            currentListFragment?.getSelectedItemID(),
            saveAndGetSelectedLineId(),
            { providedLine: ProvidedSupportLineModel ->
                val fragment = childs["NORMAL"] as ListClientsNormalFragment
                fragment.selectedLineModel = providedLine
                if (fragment.selectedLineModel != null) {
                    fragment.launch {
                        fragment.pageZeroingOut()
                        fragment.showClientsForSelectedLine()
                    }
                }
            },
            { item: IClientUserModel? -> (childs["NORMAL"]  as ListClientsNormalFragment).selectedItem = item},
            currentPageState
        )
        // Falls back to an empty chat id and ChatContactType.NONE when no page state exists.
        childs["CHAT_SEARCH"] = listChatSearchFragmentFactory.create(
            currentPageState?.searchInChatId ?: "",
            currentPageState?.searchInChatType ?:ChatContactType.NONE,
            chatNavigator,
            openChatExecutor,
            currentPageState
        )
    }

    /**
     * Refreshes savedData from the current list and returns it. With no current list the result is
     * null. A list implementing ISelectableFilterClients gives its own selectedLineID. Any other
     * list leaves the earlier saved value unchanged.
     */
    private fun saveAndGetSelectedLineId(): String? {
        savedData.selectedLineID = if(currentListFragment != null){
            if (currentListFragment is ISelectableFilterClients){
                (currentListFragment as ISelectableFilterClients).selectedLineID
            } else {
                savedData.selectedLineID
            }
        } else {
            null
        }
        return savedData.selectedLineID
    }

    /**
     * Captures the outgoing list's line before another list replaces it.
     */
    override fun onBeforeListAttach(){
        saveAndGetSelectedLineId()
    }

    /**
     * Builds a fresh controller, then attaches a list. NORMAL with a non-empty searchQuery shows
     * the searchable list, and NORMAL without one shows the default list. CHAT_SEARCH shows chat
     * search, and every other state shows the searchable list.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()

        controller = ClientsListPageController(
            this,
            localeService,
            logService,
        )
        when (pageState){
            PageState.NORMAL -> {
                if (searchQuery.isNotNullOrEmpty()) showSearchableList()
                else {
                    showDefaultList(isFirstAttach)
                }
            }
            PageState.CHAT_SEARCH -> showChatSearchList()
            else -> showSearchableList()
        }
        // Called again now that controller exists, so the filter count finally reaches the
        // indicator.
        initFilterState()
        // Text search mode is on only for CONTACT_SEARCH and CHAT_SEARCH.
        controller.let { df-> if (df != null) df.setSearchableTextState(pageState == PageState.CONTACT_SEARCH || pageState == PageState.CHAT_SEARCH)}
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    /**
     * Returns the first child whose isActiveContactsList is true. It returns null if no child is
     * active or a child is not a BaseContactListFragment.
     */
    private fun getAttachedFragment(): BaseContactListFragment<*, *>? {
        return childs.values.firstOrNull { (it as? BaseContactListFragment<*, *>)?.isActiveContactsList == true } as? BaseContactListFragment<*, *>
    }

    /**
     * Deactivates the searchable list and clears its saved and current query. On bgDispatcher it
     * then removes only cloud search results and section headers, so any other items stay.
     */
    private fun hideSearchableList() {
        val fragment = childs["SEARCH"] as ListClientsSearchableFragment
        fragment.isActiveContactsList = false
        fragment.currentPageState?.contactListSearchText = ""
        fragment.currentSearchQuery = ""
        fragment.launch(fragment.bgDispatcher){
            fragment.removeItems(
                fragment.synchronizedItemsList.filter {
                    it is CloudClientSearchItem || it is SectionHeaderModel
                }
            )
        }
    }

    private fun hideDefaultList() {
        val fragment = childs["NORMAL"] as ListClientsNormalFragment
        fragment.isActiveContactsList = false
    }

    /**
     * The searchable list is hidden first so that only one client list is active. skipLoadListData
     * is set before initList so initList can read it.
     */
    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()
        val fragment = childs["NORMAL"] as ListClientsNormalFragment
        fragment.clientsFilterStateModel = clientsFilterStateModel
        fragment.isActiveContactsList = true
        fragment.skipLoadListData = skipInitiateList

        fragment.controller?.initList()

        // With a line already chosen, its id becomes the initial selection. Clients are reloaded
        // unless skipInitiateList is set.
        val selectedModel = fragment.selectedLineModel
        if (selectedModel != null) {
            fragment.initialSelectedLineID = selectedModel.id
            if (!skipInitiateList) fragment.launch { fragment.showClientsForSelectedLine() }
        }
        attachList(fragment, PageState.NORMAL, isFirstAttach)
    }

    /**
     * Restores the stored search text only when it is non-empty. It does not deactivate either
     * client list.
     */
    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()
        if (!currentPageState?.contactListSearchText.isNullOrEmpty()) controller?.searchField?.setText(currentPageState?.contactListSearchText)
        val fragment = childs["CHAT_SEARCH"] as ListChatSearchFragment
        attachList(fragment, PageState.CHAT_SEARCH)
    }

    /**
     * Counterpart of showDefaultList with the roles swapped.
     */
    override fun showSearchableList() {
        hideDefaultList()
        controller?.setSearchableTextState(true)
        val fragment = childs["SEARCH"] as ListClientsSearchableFragment
        fragment.clientsFilterStateModel = clientsFilterStateModel
        fragment.isActiveContactsList = true
        fragment.skipLoadListData = skipInitiateList

        fragment.controller?.initList()

        val selectedModel = fragment.selectedLineModel
        if (selectedModel != null) {
            fragment.initialSelectedLineID = selectedModel.id
            // A filter with no typed query still narrows the list. The predicate is rebuilt from
            // the filter flags and handed to the controller.
            if (fragment.clientsFilterStateModel.isSetOfAnyFilter() && fragment.currentSearchQuery.isEmpty()) {
                fragment.setClientPredicateWithFilters()
                fragment.controller?.setFilter(fragment.predicate)
            }
        }
        attachList(fragment, PageState.CONTACT_SEARCH)
    }

    fun showFilterDialog() {
        val dialog = ClientsFilterDialogFragment(
            chatNavigator,
            clientsFilterStateModel,
            logService,
            localeService,
            )
        // Compared by equals twice: once before launching, and again inside the coroutine in case
        // the state changed in between.
        dialog.setOnApplyColumnState { columnState ->
            if (columnState != clientsFilterStateModel) dialog.launch {

                if (clientsFilterStateModel != columnState) {
                    clientsFilterStateModel = columnState
                    // Persisted first, so the initFilterState call below reads back the new state.
                    supportLinesInteractor.saveClientsFilterState(clientsFilterStateModel)
                    val listFragment = currentListFragment
                    // Only a list implementing IClientStateFilterable gets the new filter
                    // directly. In that case the searchable child is also updated and reloaded.
                    if (listFragment is IClientStateFilterable) {
                        val listFragmentFilterable = listFragment as IClientStateFilterable
                        listFragmentFilterable.setClientStateFilter(clientsFilterStateModel)
                        val searchableFragment = childs["SEARCH"] as ListClientsSearchableFragment
                        searchableFragment.clientsFilterStateModel = clientsFilterStateModel
                        searchableFragment.showClientsForSelectedLine()
                    }
                    // Whatever the page state was, the page ends on the default list scrolled to
                    // its start.
                    initFilterState()
                    showDefaultList(isFirstAttach)
                    (childs["NORMAL"] as ListClientsNormalFragment).controller?.scrollToStart()
                }
            }
        }

        // Outside NORMAL, closing the dialog returns focus to the search field.
        dialog.doAfterCloseDialog = {
            if (pageState != PageState.NORMAL) {
                controller?.focusSearchField()
            }
        }
        // Result 10 triggers the same refocus, again only outside NORMAL.
        chatNavigator.showNonBlockingDialog (null,content = dialog) {
            if (it == 10 && pageState != PageState.NORMAL) {
                controller?.focusSearchField()
            }
        }
    }

    /**
     * Reloads the stored state and counts its five flags. For example, favorite and unreadMessage
     * true with the rest false gives an indicator value of 2.
     */
    private fun initFilterState() {
        clientsFilterStateModel = supportLinesInteractor.getClientsFilterState()
        countEnabledFilter(
            arrayListOf(
                clientsFilterStateModel.favorite,
                clientsFilterStateModel.openTreatment,
                clientsFilterStateModel.unreadMessage,
                clientsFilterStateModel.myClients,
                clientsFilterStateModel.onlineUsers
            )
        )
    }

    /**
     * A null list counts as 0, and without a controller the count is dropped.
     */
    private fun countEnabledFilter(columnsValue: ArrayList<Boolean>?) {
        var count = 0
        columnsValue?.forEach {
            if (it) {
                count++
            }
        }
        controller?.setValueIndicatorFilterCount(count)
    }

    /**
     * First, every big line not yet tracked is recorded as true, and existing entries keep their
     * value. Then the result is true only for an entry holding true. A non-big line that was never
     * updated returns false.
     */
    override fun getNeedBigLineNotify(supportLineID: String): Boolean {
        val bigLines = supportLinesInteractor.getProvidedSupportLines()
            .filter { it.isBig }
        bigLines.forEach {
            if (!savedData.bigLineNotifyState.containsKey(it.id)) {
                savedData.bigLineNotifyState[it.id] = true
            }
        }
        return savedData.bigLineNotifyState[supportLineID] == true
    }

    /**
     * Overwrites or adds the entry, including for lines that are not big.
     */
    override fun updateBigLineNotifyState(supportLineID: String, state: Boolean) {
        savedData.bigLineNotifyState[supportLineID] = state
    }

    /**
     * Returns the launched Job so a caller can wait for the default list to attach.
     */
    fun setInitialState(): Job =
        launch(coroutineContext) {
            showDefaultList(isFirstAttach)
        }

    override suspend fun onCompetenceAdd(supportLineId: String) {
    }

    /**
     * Acts only in CHAT_SEARCH. The selected item id, or an empty string if there is none, is
     * split by splitSubscriptionID. When its second part equals the deleted line, the search state
     * is reset.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        val itemID =
            if (pageState == PageState.CHAT_SEARCH) {
                currentListFragment?.getSelectedItemID() ?: ""
            } else {
                null
            }
        if (itemID != null && splitSubscriptionID(itemID).component2() == supportLineId) {
            withContext(coroutineContext) { resetSearchableState() }
        }
    }

    /**
     * When the current list cannot select lines, the callback runs at once, so the caller's
     * follow-up still happens.
     */
    suspend fun selectLine(supportLineId: String, doAfterUpdateClients: (() -> Unit)? = null) {
        if (currentListFragment is ISelectableFilterClients) {
            (currentListFragment as ISelectableFilterClients).setSelectedLineID(supportLineId, doAfterUpdateClients)
        } else {
            doAfterUpdateClients?.invoke()
        }
    }

    /**
     * Returns an empty string when there is no current list or it cannot select lines.
     */
    fun getSelectedLineId(): String {
        return (currentListFragment as? ISelectableFilterClients)?.selectedLineID ?: ""
    }

    /**
     * In the two client list states, selectClientCallback is also invoked with null. Through the
     * init wiring, that clears the sibling list's selectedItem as well.
     */
    fun deselectList() {
        currentListFragment?.deselectList()
        when(pageState) {
            PageState.NORMAL, PageState.CONTACT_SEARCH -> {
                val clientsFragment = (currentListFragment as? DefaultListClientsFragment)
                clientsFragment?.selectClientCallback?.invoke(null)
            }
            else -> {}
        }
    }

    /**
     * After the base reset, a coroutine reloads the searchable list's clients and only then calls
     * resetFullLoaded.
     */
    override fun resetSearchableState() {
        super.resetSearchableState()
        launch {
            val searchableFragment = (childs["SEARCH"] as? ListClientsSearchableFragment)
            searchableFragment?.apply {
                searchableFragment.showClientsForSelectedLine()
                resetFullLoaded()
            }
        }
    }

    /**
     * In either client list state, it looks up the model in `filter` whose id equals contactId. It
     * selects that model and fires selectLineCallback. If no match is found, nothing changes.
     */
    fun trySelectLineBeforeShowChat(contactId: String) {
        when(pageState) {
            PageState.CONTACT_SEARCH, PageState.NORMAL -> {
                val clientsFragment = (currentListFragment as? DefaultListClientsFragment)
                clientsFragment?.apply {
                    val model = filter.find { it.id == contactId }
                    if (model != null) {
                        clientsFragment.selectedLineModel = model
                        clientsFragment.selectLineCallback?.invoke(model)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Update check and download events need no reaction on this page.
     */
    override fun onStartUpdateCheck() {}
    override fun onStartUpdateDownload() {}

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatNavigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator
        ): ClientsListPageFragment
    }
}
