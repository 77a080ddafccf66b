/*
 * Hosts the clients page, which switches between three child lists kept in the childs map: a
 * default client list, a searchable client list and a chat-search list. Each show method
 * deactivates the other client list, copies the shared filter model into the chosen child, reloads
 * it and attaches it under the matching PageState. The filter model is read from and saved through
 * the support-lines interactor, and the active-filter count is pushed to the controller.
 * SavedListData keeps the selected line and per-line big-line notification flags across list
 * switches. Competence-deletion events can reset the chat search when the selected chat belongs to
 * the removed line.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment.PageState
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.interfaces.ISelectableFilterClients
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.dialogs.ClientsFilterDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientStateFilterable
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.controllers.ClientsListPageController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.CloudClientSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SectionHeaderModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.splitSubscriptionID

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientsListPageFragment(
    private val navigator: IMainWindowFragmentNavigator
) : BaseContactListPageFragment<ClientsListPageController, ClientsListPageFragment>(navigator),
    IBigLineNotifyStater, XmppCompetenceEventListener {

    private val savedData = SavedListData()

    init {
        // Injection must come first, because initFilterState reads supportLinesInteractor, which
        // is a lateinit injected here.
        ConnectApplication.logicComponent.inject(this)

        // The controller is still null during construction, so this only loads
        // clientsFilterStateModel for the child constructors below; the filter-count indicator is
        // not updated yet.
        initFilterState()

        // Both client lists get callbacks that copy a line or item selection into the other list.
        // When a list is shown again, it already reflects what the user picked in the list that
        // was visible.
        childs["NORMAL"] = ListClientsNormalFragment(
                clientsFilterStateModel,
                this,
                this.navigator,
                this.openChatExecutor,
                currentListFragment?.selectedItemID,
                saveAndGetSelectedLineId(),
                { providedLine ->
                    (childs["SEARCH"] as ListClientsSearchableFragment).also {
                        it.selectedLineModel = providedLine
                        it.selectedLineModel?.let { line ->
                            it.launch {
                                // The page is zeroed before reloading, so the paging state of the
                                // previous line does not carry over to the new one.
                                it.pageZeroingOut()
                                it.showClientsForSelectedLine()
                            }
                        }
                    }
                },
                {
                    (childs["SEARCH"] as ListClientsSearchableFragment).selectedItem = it
                },
                currentPageState
        )

        // This mirrors the NORMAL child, with the callbacks pointing the other way so that
        // selections stay in sync in both directions.
        childs["SEARCH"] = ListClientsSearchableFragment(
                clientsFilterStateModel,
                this,
                this.navigator,
                this.openChatExecutor,
                currentListFragment?.selectedItemID,
                saveAndGetSelectedLineId(),
                { providedLine ->
                    (childs["NORMAL"] as ListClientsNormalFragment).also {
                        it.selectedLineModel = providedLine
                        it.selectedLineModel?.let { line ->
                            it.launch {
                                it.pageZeroingOut()
                                it.showClientsForSelectedLine()
                            }
                        }
                    }
                },
                {
                    (childs["NORMAL"] as ListClientsNormalFragment).selectedItem = it
                },
                currentPageState
        )

        // Without a saved page state, the chat search starts with an empty chat id and
        // ChatContactType.NONE.
        childs["CHAT_SEARCH"] = ListChatSearchFragment(
                currentPageState?.searchInChatId ?: "",
                currentPageState?.searchInChatType ?: ChatContactType.NONE,
                this.navigator,
                openChatExecutor,
                currentPageState
        )
    }

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    override var controller: ClientsListPageController? = null

    internal lateinit var clientsFilterStateModel: ClientsFilterStateModel

    override fun onBeforeListAttach() {
        saveAndGetSelectedLineId()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // A new controller is created on every show and cleared in onAfterHide, so controller
        // calls made while the page is hidden do nothing.
        controller = ClientsListPageController(this)
        when (pageState) {
            PageState.CHAT_SEARCH -> showChatSearchList()
            PageState.NORMAL -> showDefaultList(isFirstAttach)
            else -> showSearchableList()
        }
        // This runs again after the controller exists, so the filter-count indicator now reaches
        // the view and any filter saved while the page was hidden is picked up.
        initFilterState()
        controller?.setSearchableTextState(pageState == PageState.CONTACT_SEARCH || pageState == PageState.CHAT_SEARCH)
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    private fun saveAndGetSelectedLineId(): String? {
        // With no current list, the saved id is cleared. A list that does not implement
        // ISelectableFilterClients keeps the previous value, so the chat search does not lose the
        // line chosen in a client list.
        savedData.selectedLineID = when {
            currentListFragment == null -> null
            currentListFragment is ISelectableFilterClients -> (currentListFragment as ISelectableFilterClients).selectedLineID
            else -> savedData.selectedLineID
        }
        return savedData.selectedLineID
    }

    private fun getAttachedFragment(): BaseContactListFragment<*, *, *>? {
        // Returns the first child marked as the active contact list, or null if none is active.
        return (childs.values.firstOrNull { it is BaseContactListFragment<*, *, *> && it.isActiveContactsList } as? BaseContactListFragment<*, *, *>)
    }

    private fun hideSearchableList() {
        with(childs["SEARCH"] as ListClientsSearchableFragment) {
            isActiveContactsList = false
            currentPageState?.contactListSearchText = ""
            currentSearchQuery = ""
            // Remote search results and their section headers are removed on bgDispatcher, so
            // reopening the search does not show results from the old query.
            launch(bgDispatcher) {
                synchronizedItemsList.filter { it is CloudClientSearchItem || it is SectionHeaderModel }
                        .let { removeItems(it) }
            }
        }
    }

    private fun hideDefaultList() {
        with(childs["NORMAL"] as ListClientsNormalFragment) {
            isActiveContactsList = false
        }
    }

    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()

        with(childs["NORMAL"] as ListClientsNormalFragment) {
            clientsFilterStateModel = this@ClientsListPageFragment.clientsFilterStateModel
            isActiveContactsList = true
            // When skipInitiateList is set, the child skips loading its data here, and the
            // selected-line reload below is skipped as well.
            skipLoadListData = skipInitiateList
            controller?.initList()
            selectedLineModel?.let {
                // The reload only happens when a line is selected; with no selected line, the list
                // is just attached.
                initialSelectedLineID = it.id
                if (!skipInitiateList) {
                    launch {
                        showClientsForSelectedLine()
                    }
                }
            }

            attachList(this, PageState.NORMAL, isFirstAttach)
        }
    }

    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()
        if (!currentPageState?.contactListSearchText.isNullOrEmpty()) {
            controller?.searchField?.setText(currentPageState?.contactListSearchText)
        }
        attachList(childs["CHAT_SEARCH"] as ListChatSearchFragment, PageState.CHAT_SEARCH)
    }

    override fun showSearchableList() {
        hideDefaultList()
        controller?.setSearchableTextState(true)
        with(childs["SEARCH"] as ListClientsSearchableFragment) {
            clientsFilterStateModel = this@ClientsListPageFragment.clientsFilterStateModel
            isActiveContactsList = true
            skipLoadListData = skipInitiateList
            controller?.initList()
            selectedLineModel?.let {
                initialSelectedLineID = it.id
                // The filter predicate is applied here only when a filter is set and no text query
                // is active. Otherwise the predicate comes from the search itself.
                if (clientsFilterStateModel.isSetOfAnyFilter && currentSearchQuery.isEmpty()) {
                    setClientPredicateWithFilters()
                    controller?.setFilter(predicate)
                }
            }
            attachList(this, PageState.CONTACT_SEARCH)
        }
    }


    fun showFilterDialog() {
        navigator.showNonBlockingDialog(
            null,
            ClientsFilterDialogFragment(navigator, clientsFilterStateModel).also { dialog ->
                dialog.onApplyColumnState = {
                    if (it != clientsFilterStateModel) {
                        dialog.launch {
                            // The check is repeated inside the coroutine because
                            // clientsFilterStateModel may have changed between launching and
                            // running it.
                            if (clientsFilterStateModel != it) {
                                clientsFilterStateModel = it
                                // The model is saved before the lists are updated, so the
                                // initFilterState call below reads back the same model and
                                // recounts the indicator from it.
                                supportLinesInteractor.saveClientsFilterState(clientsFilterStateModel)
                                (currentListFragment as? IClientStateFilterable)?.let { listController ->
                                    listController.setClientStateFilter(clientsFilterStateModel)
                                    (childs["SEARCH"] as ListClientsSearchableFragment).also { searchablePage ->
                                        searchablePage.clientsFilterStateModel = clientsFilterStateModel
                                        // The searchable list is reloaded whenever the current
                                        // list accepts the filter, even while the default list is
                                        // the one showing.
                                        searchablePage.showClientsForSelectedLine()
                                    }
                                }
                                initFilterState()
                            }
                        }
                    }
                }

                dialog.doAfterCloseDialog = {
                    if (pageState != PageState.NORMAL) {
                        // The search field gets focus back only in the search states, because the
                        // default list has no active search field.
                        controller?.focusSearchField()
                    }
                }
            }, doOnViewHidden = {
                if (it == 10) {
                    if (pageState != PageState.NORMAL) {
                        controller?.focusSearchField()
                    }
                }
            }
        )
    }

    internal fun initFilterState() {
        // The model is replaced with the interactor's stored copy, so any unsaved local changes
        // are discarded.
        clientsFilterStateModel = supportLinesInteractor.clientsFilterState
        countEnabledFilter(
            arrayListOf(
                clientsFilterStateModel.favorite,
                clientsFilterStateModel.openTreatment,
                clientsFilterStateModel.unreadMessage,
                clientsFilterStateModel.myClients
            )
        )
    }

    private fun countEnabledFilter(columnsValue: ArrayList<Boolean?>?) {
        // A null flag counts as off. For example, favorite=true, openTreatment=null,
        // unreadMessage=true and myClients=false gives a count of 2.
        var countSelectedFilter = 0
        columnsValue?.let { columns ->
            for (value in columns) {
                if (value == true)
                    countSelectedFilter++
            }
        }
        controller?.setValueIndicatorFilterCount(countSelectedFilter)
    }

    override fun getNeedBigLineNotify(supportLineID: String): Boolean {
        // Every big support line not yet in the map defaults to true, so its notification shows
        // until updateBigLineNotifyState turns it off. Entries are never removed.
        supportLinesInteractor.providedSupportLines.filter { it.isBig }.forEach {
            if (!savedData.bigLineNotifyState.containsKey(it.id))
                savedData.bigLineNotifyState[it.id] = true
        }
        // Lines that are not big and were never updated return false.
        return savedData.bigLineNotifyState[supportLineID] ?: false
    }

    override fun updateBigLineNotifyState(supportLineID: String, state: Boolean) {
        savedData.bigLineNotifyState[supportLineID] = state
    }

    fun setInitialState(): Job {
        // The Job is returned so callers can wait until the default list is attached.
        return launch(coroutineContext) {
            showDefaultList(isFirstAttach)
        }
    }


    override suspend fun onCompetenceAdd(supportLineId: String) {
    }

    /**
     * This only reacts in CHAT_SEARCH. The second component of the selected item id is compared
     * with the removed line; with no selection, the empty id is split.
     */
    override suspend fun onCompetenceDelete(supportLineId: String) {
        if (pageState == PageState.CHAT_SEARCH) {
            val itemID = (currentListFragment?.selectedItemID ?: "")
            val splitUserID = itemID.splitSubscriptionID()
            val supportLineID = splitUserID.component2()
            if (supportLineID == supportLineId) {
                withContext(coroutineContext) {
                    resetSearchableState()
                }
            }
        }
    }

    suspend fun selectLine(supportLineId: String, doAfterUpdateClients: (() -> Unit)? = null) {
        (currentListFragment as? ISelectableFilterClients)?.setSelectedLineID(
            supportLineId,
            doAfterUpdateClients
        )
            ?: doAfterUpdateClients?.invoke()
    }

    /**
     * Returns an empty string, rather than null, when no selectable list is current.
     */
    fun getSelectedLineId(): String = (currentListFragment as? ISelectableFilterClients)?.selectedLineID
        ?: ""

    fun deselectList() {
        currentListFragment?.deselectList()

        when(pageState){
            PageState.NORMAL, PageState.CONTACT_SEARCH -> {
                (currentListFragment as? DefaultListClientsFragment)?.selectClientCallback?.invoke(null)
            }
            else -> {}
        }
    }

    override fun resetSearchableState() {
        super.resetSearchableState()
        launch {
            (childs["SEARCH"] as? ListClientsSearchableFragment)?.also {
                    // The searchable list is reloaded for its line and its fully-loaded mark is
                    // reset, so paging can fetch more results again.
                    it.showClientsForSelectedLine()
                    it.resetFullLoaded()
                }
        }
    }

    fun trySelectLineBeforeShowChat(contactId: String) {
        when(pageState) {
            PageState.NORMAL, PageState.CONTACT_SEARCH -> {
                (currentListFragment as? DefaultListClientsFragment)?.also {
                    // The contact id is matched against line ids in the current list's filter. If
                    // nothing matches, the selection is left unchanged.
                    it.filter.find { line -> line.id == contactId }?.also { selectedLine ->
                        it.selectedLineModel = selectedLine
                        it.selectLineCallback?.invoke(selectedLine)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Kept for the whole life of the fragment, so the selected line and notification flags survive
     * switching between child lists.
     */
    data class SavedListData(var selectedLineID: String? = null,
                        var bigLineNotifyState: HashMap<String, Boolean> = hashMapOf())
}
