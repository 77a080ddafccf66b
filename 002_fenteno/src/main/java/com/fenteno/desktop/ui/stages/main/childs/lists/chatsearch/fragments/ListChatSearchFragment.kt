/*
 * Shows the results of searching inside one chat: a contact row, found-message rows and a progress
 * indicator, all held in synchronizedItemsList. A query enters through makeSearch. It resets
 * paging and starts makeCloudSearch as searchJob, and findMessages then asks the
 * ISearchChatMessages picked by updateSearchChat for chatType for one page of results.
 * fillFoundList turns each returned message into a FoundElementModel. The doOn* overrides and
 * assignListItem write changes into the observable list, with contact rows matched by type and
 * other rows matched by id. Showing the fragment registers the app and XMPP listeners and restarts
 * the debounced key-selection collector, and hiding undoes both. Opening a found message fires
 * OpenChatWithSearchEvent with the collected message ids and word forms.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.SelectNextContactOnListEventListener
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.IOpenChatExecutable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.controllers.ListChatSearchController
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.FoundElementModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ProgressIndicatorModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getShortClassName

import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * Search list for the chat given by chatID and chatType. chatType decides which searcher is used,
 * and a chatType of NONE leaves searchChat null, so createList and findMessages do nothing.
 */
class ListChatSearchFragment(
    var chatID: String,
    var chatType: ChatContactType,
    val navigator: IMainWindowFragmentNavigator,
    override var openChatExecutor: ICallbackOpenChatExecutor? = null,
    var currentPageState: ChatPageState? = null,

    ) :
    BaseSimpleListFragment<ListChatSearchController, ListChatSearchFragment, ISearchChatModel>(),
    IListSearchable,
    ChatWasOpenAppEventListener,
    IOpenChatExecutable,
    SelectNextContactOnListEventListener,
    XmppConferenceManageEventListener,
    XmppShadowingEventListener
{

    override var controller: ListChatSearchController? = null
    // Always stored trimmed by makeSearch. An empty value means no search is active, and
    // loadMoreItems then does nothing.
    override var currentSearchQuery: String = ""

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    // Stays null for chat types that updateSearchChat does not map. Every use of it is guarded by
    // a null check or a safe call.
    private var searchChat: ISearchChatMessages? = null


    override val nameFragment: String
        get() {
            return javaClass.name
        }


    override val synchronizedItemsList: ObservableList<ISearchChatModel> = FXCollections.observableArrayList()
    // Each read wraps the backing list in a new sorted view. Changes must still go to
    // synchronizedItemsList, not to this view.
    val list: ObservableList<ISearchChatModel>
        get() = synchronizedItemsList.sorted()

    // Reports chatID as selected unless clearItemAndChat has set the clear flag. showResultInChat
    // resets the flag, so chatID is reported again after a result is opened.
    override val selectedItemID: String? get() = if(isNeedClearContactAfterCloseSearchState) null else chatID


    private var searchJob: Job? = null

    // This block runs before the property initializers declared below it, including
    // notFloodKeyCodeJob.
    init {
        ConnectApplication.logicComponent.inject(this)

        // updateSearchChat would also give null for NONE, so this check only skips a call that
        // would change nothing.
        if(chatType != ChatContactType.NONE) updateSearchChat()
    }

    override fun createController() {
        if(controller == null) controller = ListChatSearchController(this)
    }
    // Changes the search state of every contact row whose state differs. The field is written on
    // bgDispatcher and the view is redrawn on the fragment's coroutine context. The handler
    // returns true only for rows it changed, and doAfterSetState is passed through to run after
    // the update.
    internal fun setSearchState(
        state: ChatContactModel.SearchState,
        doAfterSetState: (suspend () -> Unit)? = null
    ) {
        launch(bgDispatcher) {
            findAndUpdateItems(
                finder = {
                    it.type == ISearchChatModel.Type.CONTACT_ITEM
                },
                handler = { item ->
                    if(item is ChatContactModel && item.searchState != state) {
                        withContext(bgDispatcher) {
                            item.searchState = state
                        }
                        withContext(this@ListChatSearchFragment.coroutineContext) {
                            showMessageView(
                                item = item,
                                state = state
                            )
                        }
                        true
                    } else false
                },
                doAfterUpdate = { doAfterSetState?.invoke() }
            )
        }
    }

    // Builds the initial rows only when a searcher exists, and does the building on bgDispatcher.
    private suspend fun createList() {
        searchChat?.let {
            withContext(bgDispatcher) {
                createListAction(it, this@ListChatSearchFragment)
            }
        }
    }

    // onAfterHide cancels the key collector and sets it to null, so it is started again here when
    // the fragment is shown once more. Listeners are added here and removed in onAfterHide, so the
    // two calls must stay paired.
    override fun onBeforeShow() {
        super.onBeforeShow()

        appEventsInteractor.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        // Worked example of the 200 ms debounce: key events at 0 ms and 150 ms give one move, for
        // the 150 ms event, delivered at 350 ms.
        if(notFloodKeyCodeJob == null) notFloodKeyCodeJob = notFloodKeyCodeFlow
            .debounce(200L)
            .onEach {
            controller?.selectNextContact(isUp = it.toPrevious)
        }.launchIn(this)
        launch {
            createList()
        }
    }

    override fun onAfterHide() {
        appEventsInteractor.fireEvent(ChatSearchEvents.OnClosedChatSearchEvent(chatID))
        appEventsInteractor.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        // Saves the scroll position for the next open. A missing controller stores 0.0.
        currentPageState?.setContactListVvalue(controller?.listVvalue ?: 0.0)

        // The debounce collector is started when the fragment is created and again in
        // onBeforeShow. Until then nothing collects notFloodKeyCodeFlow, so key events while
        // hidden are dropped.
        notFloodKeyCodeJob?.cancel()
        notFloodKeyCodeJob = null
        super.onAfterHide()
    }

    // Clears the results first, then runs the hide steps, and only then cancels any running
    // search.
    override fun onDestroy() {
        clearChatSearchResults()

        onAfterHide()

        searchJob?.cancel()
        searchJob = null
        super.onDestroy()
    }

    // Resets the shared search outputs that showResultInChat sends on: the selected item in the
    // page state, the word forms and the message ids.
    fun clearChatSearchResults() {
        appEventsInteractor.fireEvent(ChatSearchEvents.ClearSearchResultEvent)
        currentPageState?.setSearchInChatSelectedItem(null)
        wordFormsResult = setOf()
        messageIdsResultList.clear()
    }

    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
        // Events for other chats are ignored.
        if(event.chatID == chatID)
            showResultInChat()
    }

    // Expects selectedItem to be a found message. Its id is sent as the scroll target, together
    // with the found ids, the word forms and the query, so the chat view can highlight the
    // matches.
    internal fun showResultInChat() {
        val foundItem = selectedItem as FoundElementModel
        LogUtils.info(foundItem.javaClass.getShortClassName(), "Select messageID ${selectedItem?.id}")
        isNeedClearContactAfterCloseSearchState = false
        navigator.closeCreatingGroupDialog(false)
        appEventsInteractor.fireEvent(
            ChatSearchEvents.OpenChatWithSearchEvent(
                vvalueScrollForOpenAppEvents = foundItem.id,
                dateCreatedSelectedMessage = foundItem.localeDateMessage,
                messageIDsResult = messageIdsResultList,
                wordFormsResult = wordFormsResult,
                currentSearchQuery = currentSearchQuery
            )
        )
    }

    private var isNeedClearContactAfterCloseSearchState: Boolean = false

    // Removes the selection everywhere: controller, fragment, page state and the open chat. It
    // also sets the flag that makes selectedItemID return null.
    fun clearItemAndChat() {
        controller?.selectItem(null)
        selectedItem = null
        currentPageState?.setSearchInChatSelectedItem(null)
        openChatExecutor?.callbackOpenChatByEntity(null)
        isNeedClearContactAfterCloseSearchState = true
    }
    override fun selectContact(
        item: ISearchChatModel?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        eventAfterSelect: (() -> Unit)?
    ) =launch(coroutineContext) {
        selectContactAction(
            item = item,
            fragment = this@ListChatSearchFragment,
            eventAfterSelect = eventAfterSelect
        )
    }


    // Opens the chat only through openChatExecutor, so nothing happens when no executor is set.
    override fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
    ) = launch {
        openChatExecutor?.callbackOpenChatById(id)
    }

    // Loads the next page only if the last search job exists and has finished, and stopLoadMore is
    // false. If searchJob is still null, null == false is false, so no load starts.
    override fun loadMoreItems() {
        if(currentSearchQuery.isNotEmpty()) {
            if(searchJob?.isActive == false && !stopLoadMore)
                makeCloudSearch(true)
        }
    }

    // Only app events are tied to list visibility here. XMPP listeners follow onBeforeShow and
    // onAfterHide.
    override fun onListShow() {
        appEventsInteractor.addEventListener(this)
    }

    override fun onListHide() {
        appEventsInteractor.removeEventListener(this)
    }
    // Trims the query before comparing it. For example, "  hi " when the current query is "hi"
    // starts no search unless forceSearch is true. A new search goes back to page 1 and cancels
    // the previous job. An empty query clears the found rows, and a non-empty one allows loading
    // more pages again and starts the first page.
    override fun makeSearch(query: String, forceSearch: Boolean) {
        val trimQuery = query.trim()
        if(trimQuery != currentSearchQuery || forceSearch) {
            currentSearchQuery = trimQuery
            currentPageState?.setContactListSearchText(trimQuery)
            page = 1
            searchJob?.cancel()
            controller?.endLoad()
            if (currentSearchQuery.isEmpty())
                launch(coroutineContext) {
                    clearFounds(
                        doAfterFound = makeSearchAfterClear(fragment = this@ListChatSearchFragment)
                    )
                }
            else {
                stopLoadMore = false
                makeCloudSearch(false)
                clearChatSearchResults()
            }
        }
    }

    // Keeps the job in searchJob so that makeSearch can cancel it and loadMoreItems can check
    // whether it is still running.
    private fun makeCloudSearch(isMoreItems: Boolean) {
        searchJob = launch(bgDispatcher) {
            makeCloudSearchRequest(
                isMoreItems = isMoreItems,
                fragment = this@ListChatSearchFragment
            )
        }
    }

    // Removes only found-message rows and keeps the contact row, then resets the UI on the
    // fragment's coroutine context and clears the ids and word forms.
    internal suspend fun clearFounds(
        doAfterFound: (suspend () -> Unit)? = null
    ) = withContext(bgDispatcher) {
        val found = synchronizedItemsList.filter {
            it.type == ISearchChatModel.Type.FOUND_ELEMENT
        }
        removeItems(
            removeList = found,
            doAfterRemove = clearFoundsCallback(doAfterFound)
        )
        withContext(this@ListChatSearchFragment.coroutineContext) {
            clearFoundsUiReset(fragment = this@ListChatSearchFragment)
        }

        wordFormsResult = setOf()
        messageIdsResultList.clear()
    }

    // Removes only progress-indicator rows. Unlike clearFounds, it does not switch to bgDispatcher
    // itself.
    internal suspend fun clearProgress(
        doAfterClear: (suspend () -> Unit)? = null
    ) {
        val progresses = synchronizedItemsList.filter {
            it.type == ISearchChatModel.Type.PROGRESS_INDICATOR
        }
        removeItems(
            removeList = progresses,
            doAfterRemove = clearProgressCallback(doAfterClear)
        )
    }

    // A null result adds nothing. Otherwise each message becomes a FoundElementModel built from
    // its id, author avatar, author id, author name, text and time.
    internal suspend fun fillFoundList(
        foundMessageResult: FoundMessageResult?,
        isMoreItems: Boolean
    ) {
        foundMessageResult?.let {
            val listFounds = it
                .messageData
                .map { message ->
                    FoundElementModel(
                        message.messageID,
                        message.authorAvatar,
                        message.authorID,
                        message.authorName,
                        message.textForMessage,
                        message.messageTime
                    )
                }

            withContext(coroutineContext) {
                fillFoundListUpdate(
                    listFounds = listFounds,
                    fragment = this@ListChatSearchFragment,
                    foundMessageResult = foundMessageResult,
                    isMoreItems = isMoreItems,
                )
            }
        }
    }
    // The next page to request. makeSearch resets it to 1, and findMessages uses it and then
    // raises it by one, so the first request asks for page 1 and the next load-more asks for page
    // 2.
    internal var page: Int = 1

    // Being a set, the same message id is kept only once across pages. clearChatSearchResults,
    // clearFounds and clearOnResetSearch empty it.
    internal val messageIdsResultList: MutableSet<String> = mutableSetOf()
    internal var wordFormsResult: Set<String> = setOf()
    // When true, loadMoreItems starts no request. Only a non-empty makeSearch sets it back to
    // false.
    internal var stopLoadMore = false
    // If the list has no contact row, it returns before touching the page state, so neither the
    // count nor the FOUND_RESULTS state is recorded.
    internal suspend fun updateTotalCounts(count: Int) {
        withContext(coroutineContext) {
            synchronizedItemsList.firstOrNull {
                it.type == ISearchChatModel.Type.CONTACT_ITEM
            } ?: return@withContext

            currentPageState?.setFoundChatMessagesState(
                ChatContactModel.SearchState.FOUND_RESULTS to count
            )

            (synchronizedItemsList.firstOrNull {
                it.type == ISearchChatModel.Type.CONTACT_ITEM
            } as? ChatContactModel)?.totalCount = count
        }
    }

    // Adds a progress row only when the list has neither found rows nor a progress row, so a
    // load-more under existing results shows no new indicator.
    internal suspend fun findMessages(searchQuery: String): FoundMessageResult? {
        withContext(bgDispatcher) {
            if(
                !synchronizedItemsList.any {
                    it.type == ISearchChatModel.Type.FOUND_ELEMENT
                        || it.type == ISearchChatModel.Type.PROGRESS_INDICATOR
                }
            )
                updateItems(
                    listOf(ProgressIndicatorModel())
                )
        }
        // An HttpException marks the contact row as NOT_FOUND, passes the error and the query to
        // findMessagesNotFound, and returns null. Other exceptions are not caught here.
        try {

            val searchChatAPI = searchChat
            if(searchChatAPI != null)
                return searchChatAPI.search(
                    chatID = chatID,
                    searchQuery = searchQuery,
                    page = page++
                )
            else
                return null

        } catch (e: HttpException) {
            setSearchState(
                state = ChatContactModel.SearchState.NOT_FOUND,
                doAfterSetState = findMessagesNotFound(
                    fragment = this,
                    httpException = e,
                    searchQuery = searchQuery
                )
            )
            return null
        }
    }

    // Created with no replay and no buffer, so emit waits for a collector and drops the value when
    // none is subscribed.
    private val notFloodKeyCodeFlow: MutableSharedFlow<KeyCodeEvent.SelectNextContactOnList> = MutableSharedFlow()

    // Debounces repeated key events before moving the selection
    private var notFloodKeyCodeJob: Job? = notFloodKeyCodeFlow
        .debounce(200L)
        .onEach {
        controller?.selectNextContact(isUp = it.toPrevious)
    }.launchIn(this)

    override fun onSelectNextContactOnListEvent(event: KeyCodeEvent.SelectNextContactOnList) {
        // The emit is launched in its own coroutine because it may suspend until the debounced
        // collector takes the value.
        launch {
            notFloodKeyCodeFlow.emit(event)
        }
    }


    // Conference chats accept key events only while the conference is not closed, and they refuse
    // them when there is no searcher. The cast works because updateSearchChat maps CONFERENCE to
    // ConferenceChatSearch. Every other chat type accepts them.
    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        return if(chatType == ChatContactType.CONFERENCE) (searchChat?:return false).let {
            (it as ConferenceChatSearch).isConferenceClose(chatID)
        }.not()
        else true
    }

    // Refreshes the contact row with contact data fetched again for the new locale, skipping the
    // refresh when no data is returned. makeSearch is called right away, not after that background
    // update, and forces the current query to run again.
    override fun onLocaleChange() {
        super.onLocaleChange()
        launch(bgDispatcher) {
            val contactData = searchChat?.getContactData(chatID) ?: return@launch

            findAndUpdateItems(
                finder = {
                    it.id == chatID && it.type == ISearchChatModel.Type.CONTACT_ITEM
                },
                handler = onLocaleChangeUpdater(
                    fragment = this@ListChatSearchFragment,
                    contactData = contactData
                ),
            )
        }
        makeSearch(query = currentSearchQuery, forceSearch = true)
    }

    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        //pass event
    }

    override suspend fun onAvatarChange(conferenceID: String) {
        //pass event
    }

    // A change to this conference's options, such as history access, can change which messages
    // match, so the current query runs again.
    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        if(chatID == conferenceID)
            makeSearch(query = currentSearchQuery, forceSearch = true)
    }

    override suspend fun onShadowingMessage(
        userId: String,
        supportLineID: String,
        shadowingState: ClientShadowing
    ) {
        // Builds the chat id from the user and the support line: user "u1" on line "s2" gives
        // "u1-s2".
        openChatExecutor?.callbackOpenChatById("$userId-$supportLineID")
    }

    override suspend fun assignListItem(newItem: ISearchChatModel, index: Int) {
        // Ищем по типу, по чату всего один (учитывая что плейсхолдера нет в поиске)
        if(newItem is ChatContactModel) {
            // The first contact row is replaced whatever its id. If there is no contact row, the
            // new one is dropped.
            val contactIndex = synchronizedItemsList.indexOfFirst {
                it is ChatContactModel
            }
            if (contactIndex != -1)
                withContext(coroutineContext) {
                    synchronizedItemsList[contactIndex] = newItem
                }
            return
        }

        // An index of -1 means the position is looked up by id. If no row has that id, nothing is
        // written.
        var ind: Int? = if(index == -1) {
            val res = synchronizedItemsList.indexOfFirst {
                it.id == newItem.id
            }
            if(res != -1) {
                res
            } else null
        } else {
            index
        }
        if(ind != null) withContext(coroutineContext) {
            // Writes only when the item differs, which avoids a change event on the observable
            // list for an equal value.
            if(synchronizedItemsList[ind!!] != newItem)
                synchronizedItemsList[ind!!] = newItem
        }

    }

    // Splits the incoming items into new ones and ones to replace. Contact rows count as present
    // if any contact row exists, and other rows if a row has the same id. New items are appended
    // first, then replacements go through assignListItem without an index argument.
    override suspend fun doOnUpdateItems(updateList: List<ISearchChatModel>) {
        val toAssign = ArrayList<ISearchChatModel>()
        val toAdd = ArrayList<ISearchChatModel>()
        updateList.forEach { updateItem ->
            if(updateItem is ChatContactModel) {
                val founded = synchronizedItemsList.firstOrNull {
                    it is ChatContactModel
                }
                if (founded != null)
                    toAssign.add(updateItem)
                else toAdd.add(updateItem)
            } else {
                val founded = synchronizedItemsList.firstOrNull {
                    it.id == updateItem.id
                }
                if (founded != null)
                    toAssign.add(updateItem)
                else toAdd.add(updateItem)
            }
        }
        withContext(coroutineContext) {
            synchronizedItemsList.addAll(toAdd)
            toAssign.forEach {
                assignListItem(newItem = it)
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<ISearchChatModel>) {
        withContext(coroutineContext) {
            doOnUpdateAllAction(this@ListChatSearchFragment, newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<ISearchChatModel>) {
        withContext(coroutineContext) {
           doOnRemoveItemsAction(this@ListChatSearchFragment, removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            super.doOnRemoveAllItems()
        }
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<ISearchChatModel>) {
        // Subtracting the set drops every id that occurs in exceptList. For example, ids [a, b, c]
        // with exceptList [b] leave [a, c] to remove.
        val removeList = synchronizedItemsList.map { it.id  } - exceptList.map { it.id }.toSet()
        withContext(coroutineContext) {
            doOnRemoveItemsExceptListAction(removeList, this@ListChatSearchFragment)
        }
    }



    override fun clickSelection(item: ISearchChatModel) {
        // trySend does not suspend, so this can be called from a plain UI handler.
        selectionEventFlow.trySend(item)
    }


    // chatType is a var, so calling this again picks the searcher for its current value. Cloud and
    // non-cloud variants of a type share one searcher.
    fun updateSearchChat() {
        searchChat = when(chatType) {
            ChatContactType.SUPPORT_LINE -> {
                SupportLineChatSearch()
            }
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> {
                ClientChatSearch()
            }
            ChatContactType.COLLEAGUE, ChatContactType.COLLEAGUE_CLOUD, ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD -> {
                P2PChatSearch()
            }
            ChatContactType.CONFERENCE -> {
                ConferenceChatSearch()
            }
            else -> {
                null
            }
        }
    }

    // Unlike clearFounds, this removes every row, the contact row included, before resetting the
    // UI and the ids and word forms.
    suspend fun clearOnResetSearch(doAfterFound: (suspend () -> Unit)? = null) = withContext(bgDispatcher) {
        removeAllItems(
            doAfterRemove = clearOnResetSearchCallback(doAfterFound)
        )
        withContext(this@ListChatSearchFragment.coroutineContext) {
            clearOnResetSearchUiReset(fragment = this@ListChatSearchFragment)
        }
        wordFormsResult = setOf()
        messageIdsResultList.clear()
    }
}
