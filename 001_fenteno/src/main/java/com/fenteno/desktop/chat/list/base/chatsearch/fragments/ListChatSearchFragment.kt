/*
 * Searches messages inside a single chat and shows one list holding a contact item, found message
 * elements and a progress indicator. The chat type picks one message searcher. `makeSearch` resets
 * paging and starts `makeCloudSearch`, which runs `cloudSearch` on `bgDispatcher`. `findMessages`
 * shows a progress item and requests the current page, and `fillFoundList` turns results into list
 * items, with `loadMoreItems` fetching further pages until `stopLoadMore` is set. Every change to
 * `synchronizedItemsList` goes through the doOn* overrides on the fragment's own coroutine
 * context. `onBeforeShow` registers listeners and the key debounce, and `onAfterHide` and
 * `onDestroy` undo them.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IOpenChatExecutable
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.list.base.chatsearch.controllers.ListChatSearchController
import com.fenteno.desktop.chat.list.base.chatsearch.interfaces.ISearchChatMessages
import com.fenteno.desktop.chat.list.base.chatsearch.models.ProgressIndicatorModel
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.SelectNextContactOnListEventListener
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

/**
 * The five assisted parameters come from `Factory.create` at creation time, while Dagger supplies
 * all the remaining constructor arguments.
 */
class ListChatSearchFragment @AssistedInject constructor(
    @Assisted var chatID: String,
    @Assisted var chatType: ChatContactType,
    @Assisted val navigator: IChatNavigator,
    @Assisted override var openChatExecutor: ICallbackOpenChatExecutor? = null,
    @Assisted var currentPageState: ChatPageState? = null,
    private val groupDialogController: IGroupDialogNavigator,
    internal val appEventService: IApplicationEventService,
    private val xmppInteractor: IXmppInteractor,
    private val dateTimeUtils: IDateTimeUtils,
    override var logService: ILogService,
    private val supportLineChatSearch: SupportLineChatSearch,
    private val clientChatSearch: ClientChatSearch,
    private val p2pChatSearch: P2PChatSearch,
    private val conferenceChatSearch: ConferenceChatSearch,
    private val context: IApplicationContext,
    private val localeService: ILocale,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils,
) : BaseSimpleListFragment<ListChatSearchController, ISearchChatModel>(), IListSearchable,
    ChatWasOpenAppEventListener,
    IOpenChatExecutable,
    SelectNextContactOnListEventListener,
    XmppConferenceManageEventListener,
    XmppShadowingEventListener {

    /**
     * Stays null until `createController` runs, so every controller call here uses a safe call and
     * is skipped before that.
     */
    override var controller: ListChatSearchController? = null
    /**
     * Holds the trimmed query; `makeSearch` compares new input against it to decide whether a
     * search is needed.
     */
    override var currentSearchQuery = ""
    /**
     * Null when the chat type is NONE or has no matching searcher; then `createList` does nothing
     * and `findMessages` returns null.
     */
    private var searchChat: ISearchChatMessages? = null

    /**
     * Backing list for the contact item, found messages and progress indicator; the doOn* methods
     * below change it only inside the fragment's coroutine context.
     */
    override val synchronizedItemsList = FXCollections.observableArrayList<ISearchChatModel>()

    /**
     * Выполняемый поиск сообщений
     * */
    private var searchJob: Job? = null

    /**
     * Страница поиска
     * */
    internal var page = 1

    /**
     * Список идентификаторов сообщений, которые уже были найдены
     * */
    internal var messageIdsResultList = mutableSetOf<String>()
    /**
     * Sent together with `messageIdsResultList` in `OpenChatWithSearchEvent`; each clear method
     * resets it to an empty set.
     */
    internal var wordFormsResult = emptySet<String>()

    /**
     * Флаг остановки дозагрузки сообщений
     * */
    internal var stopLoadMore = false

    /**
     * Returns null after `clearItemAndChat` sets the clear flag, and `chatID` again once
     * `showResultInChat` resets it.
     */
    override fun getSelectedItemID(): String? {
            return if (isNeedClearContactAfterCloseSearchState) {
                null
            } else {
                chatID
            }
        }

    /**
     * Uses the full class name, package included.
     */
    override val nameFragment: String
        get() = this.javaClass.name

    /**
     * Флаг сброса выбранного контакта при закрытии поиска по чату
     * */
    private var isNeedClearContactAfterCloseSearchState = false

    /**
     * Each access builds a new sorted view over `synchronizedItemsList` rather than returning a
     * stored list.
     */
    val list: ObservableList<ISearchChatModel> get() = synchronizedItemsList.sorted()

    /**
     * Keyboard selection events pass through this flow; the 200 ms debounce lets only the last
     * event of a quick burst move the selection.
     */
    private val notFloodKeyCodeFlow = MutableSharedFlow<KeyCodeEvent.SelectNextContactOnList>()
    private var notFloodKeyCodeJob: Job? = null

    /**
     * Picks the searcher unless the type is NONE, then starts the debounced key collector in the
     * fragment's own scope.
     */
    init {
        if(chatType != ChatContactType.NONE) {
            updateSearchChat()
        }

        notFloodKeyCodeJob = notFloodKeyCodeFlow
            .debounce(200L)
            .onEach {
                controller?.selectNextContact(it.toPrevious)
            }
            .launchIn(this)
    }

    /**
     * The null check keeps the existing controller when this is called again.
     */
    override fun createController() {
        if (controller == null) {
            controller = ListChatSearchController(
                this,
                context,
                localeService,
                emojiController,
                chatFeedUtils
            )
        }
    }

    /**
     * Установка состояния поиска у элемента контакта
     * */
    internal fun setSearchState(
        state: ChatContactModel.SearchState,
        doAfterSetState: (suspend () -> Unit)? = null
    ) {
        // Runs on `bgDispatcher` and applies the state to each CONTACT_ITEM entry;
        // `doAfterSetState` is handed to the after-update wrapper instead of being called here.
        launch(bgDispatcher) {
            findAndUpdateItems(
                predicate = {
                    it.type == ISearchChatModel.Type.CONTACT_ITEM
                },
                doIfOneFound = { item, index -> applySearchState(state, item, index) },
                doAfterUpdate = ListChatSearchFragmentSetSearchStateDoAfterUpdate(doAfterSetState)
            )
        }
    }

    /**
     * Вызывается перед показом экрана
     * */
    override fun onBeforeShow() {
        super.onBeforeShow()
        // Registered on every show and removed again in `onAfterHide`, so the listeners are active
        // only while the screen is visible.
        appEventService.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)

        // `onAfterHide` cancels and nulls the collector, so a later show recreates it; on the
        // first show the job started in init is still active, and this check prevents a second
        // collector.
        if (notFloodKeyCodeJob?.isActive != true) {
            notFloodKeyCodeJob = notFloodKeyCodeFlow
                .debounce(200L)
                .onEach {
                    controller?.selectNextContact(it.toPrevious)
                }
                .launchIn(this)
        }

        // Builds the list in a separate coroutine so that `onBeforeShow` returns without waiting
        // for the contact data.
        launch {
            createList()
        }

    }

    /**
     * Loads contact items on `bgDispatcher`; with no searcher it returns without touching the
     * list.
     */
    private suspend fun createList(){
        searchChat?.let { searchChat ->
            withContext(bgDispatcher) {

                loadContactItems(searchChat)
            }
        }
    }


    /**
     * Вызывается после скрытия экрана
     * */
    override fun onAfterHide() {
        // Fires the close event for this chat first, while the listeners are still registered.
        appEventService.fireEvent(ChatSearchEvents.OnClosedChatSearchEvent(chatID))
        appEventService.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)

        // Saves the list scroll position into the page state, storing 0.0 when no controller
        // exists.
        currentPageState?.contactListVvalue = controller?.getListVvalue() ?: 0.0

        notFloodKeyCodeJob?.cancel()
        notFloodKeyCodeJob = null
        super.onAfterHide()
    }

    /**
     * Автоматический вызов при уничтожении экрана
     * */
    override fun onDestroy() {
        // Clears results, then runs `onAfterHide` to unregister listeners and stop the debounce,
        // then cancels any running search before the base teardown.
        clearChatSearchResults()
        onAfterHide()
        searchJob?.cancel()
        searchJob = null
        super.onDestroy()
    }

    /**
     * Resets the shared search state: it notifies listeners, drops the saved selection, and
     * empties the word forms and found message ids.
     */
    fun clearChatSearchResults() {
        appEventService.fireEvent(ChatSearchEvents.ClearSearchResultEvent)
        currentPageState?.searchInChatSelectedItem = null
        wordFormsResult = emptySet()
        messageIdsResultList.clear()
    }

    /**
     * обработчики событий приложения
     * */
    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
        // Ignores open events for other chats.
        if (event.chatID == chatID) {
            showResultInChat()
        }
    }

    /**
     * Вывод результата поиска в чате
     * */
    internal fun showResultInChat() {
        // Expects the current selection to be a found message, whose id and time go into the
        // event.
        val selectedItem = selectedItem as FoundElementModel

        logService.info(
            selectedItem.javaClass.getShortClassName(),
            "Select messageID ${selectedItem.id}"
        )

        // Resetting the flag makes `getSelectedItemID` report `chatID` again.
        isNeedClearContactAfterCloseSearchState = false
        groupDialogController.closeCreatingGroupDialog(false)

        // The event carries the message id, its local time, all found ids, the word forms and the
        // query, so the chat view can jump to and highlight the match.
        appEventService.fireEvent(
            ChatSearchEvents.OpenChatWithSearchEvent(
                selectedItem.id,
                dateTimeUtils.dateTimeToLocal(selectedItem.dateMessage),
                messageIdsResultList,
                wordFormsResult,
                currentSearchQuery
            )
        )
    }

    /**
     * Сброс активного пункта списка
     * */
    fun clearItemAndChat() {
        // Clears the selection in the controller, the fragment and the page state, and asks the
        // executor to open no chat.
        controller?.selectItem(null)

        selectedItem = null
        currentPageState?.searchInChatSelectedItem = null
        openChatExecutor?.callbackOpenChatByEntity(null)

        // Makes `getSelectedItemID` return null until a result is shown again.
        isNeedClearContactAfterCloseSearchState = true
    }

    override fun clickSelection(item: ISearchChatModel){
        // `trySend` does not suspend, so a click only queues the item for the base class's
        // selection handling.
        selectionEventFlow.trySend(item)
    }
    override fun selectContact(
        item: ISearchChatModel?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        eventAfterSelect: (() -> Unit)?
    ) : Job {

        // Only `item` and `eventAfterSelect` are passed to the two-argument overload, which runs
        // in the fragment's coroutine context.
        return launch(coroutineContext) {
            selectContact(item, eventAfterSelect)
        }
    }

    override fun onSelectNextContactOnListEvent(event: KeyCodeEvent.SelectNextContactOnList) {
        // `emit` suspends, so it runs in a new coroutine and the event callback returns at once.
        launch {
            notFloodKeyCodeFlow.emit(event)
        }
    }


    /**
     * Если это чат конференции, и он закрыт, то не следует обрабатывать KeyCodeEvent событие
     * */
    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        // For a conference the event is blocked if there is no searcher or the conference is
        // closed; the cast relies on CONFERENCE mapping to `conferenceChatSearch` in
        // `updateSearchChat`.
        return if(chatType == ChatContactType.CONFERENCE){
            searchChat?.let { searchChat ->
                !(searchChat as ConferenceChatSearch).isConferenceClose(chatID)
            } ?: false
        } else {
            true
        }
    }

    override fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean
    ) : Job {
        // Only the id is forwarded to the executor; the other arguments are not used.
        return launch {
            openChatExecutor?.callbackOpenChatById(id)
        }
    }

    /**
     * Дополнительная загрузка результатов поиска
     * */
    override fun loadMoreItems() {
        // `searchJob?.isActive != false` is true both for a running job and for a null job (null
        // != false), so more pages load only after a previous search has finished. The query must
        // also be non-empty.
        if ((currentSearchQuery.isEmpty()) or (searchJob?.isActive != false)) return
        if (!stopLoadMore) {
            makeCloudSearch(true)
        }
    }

    override fun onListShow() {
        appEventService.addEventListener(this)
    }

    override fun onListHide() {
        appEventService.removeEventListener(this)
    }

    /**
     * поиск по сообщениям
     *
     * @param query текст запроса
     * @param forceSearch выполнить поиск, даже если запрос не изменился
     * */
    override fun makeSearch(query: String, forceSearch: Boolean) {

        // Trimming makes "  hi " and "hi" the same query, so no new search starts.
        val trimQuery = query.trim()

        // `or` is the non-short-circuit boolean operator; a forced search repeats even an
        // unchanged query.
        if ((currentSearchQuery != trimQuery) or forceSearch) {

            currentSearchQuery = trimQuery
            currentPageState?.contactListSearchText = trimQuery

            // `findMessages` uses `page++`, so the next request asks for page 1 and moves the
            // counter to 2.
            page = 1

            // Cancels the previous search and ends the controller's loading state, so old results
            // cannot land under the new query.
            searchJob?.cancel()
            controller?.endLoad()

            // An empty query clears the found messages and then, as the follow-up action, the
            // search progress.
            if (currentSearchQuery.isEmpty()) {

                launch(coroutineContext) {
                    clearFounds { clearSearchProgress() }
                }

            } else {

                // A new query allows paging again after a previous one reached its end.
                stopLoadMore = false

                // The search starts on `bgDispatcher` before the old ids, word forms and selection
                // are reset below.
                makeCloudSearch(false)

                // очистим результаты поиска
                clearChatSearchResults()
            }
        }
    }

    /**
     * поиск по сообщениям
     *
     * @param isMoreItems загружаются дополнительные данные?
     * */
    private fun makeCloudSearch(isMoreItems: Boolean) {
        // The job is stored so that `makeSearch` can cancel it and `loadMoreItems` can see whether
        // it is still running.
        searchJob = launch (bgDispatcher) {
            cloudSearch(this, isMoreItems)
        }
    }

    /**
     * Очистка списка результатов поиска
     * @param doAfterFound - действие при завершении очистки
     * */
    internal suspend fun clearFounds(doAfterFound: (suspend () -> Unit)? = null) {

        // Removes only FOUND_ELEMENT items, leaving the contact and progress items. It clears the
        // selection on the fragment context, then empties the word forms and ids.
        withContext(bgDispatcher) {
            val list = synchronizedItemsList.filter {
                it.type == ISearchChatModel.Type.FOUND_ELEMENT
            }
            removeItems(list) { invokeAfterFound(doAfterFound) }

            withContext(this@ListChatSearchFragment.coroutineContext) {
                selectNoItem()


            }

            wordFormsResult = setOf()

            messageIdsResultList.clear()


        }
    }

    /**
     * Очистка списка результатов поиска
     * @param doAfterClear - действие при завершении очистки
     * */
    internal suspend fun clearProgress(doAfterClear: (suspend () -> Unit)? = null) {
        // Removes only PROGRESS_INDICATOR items; `doAfterClear` is handed to the removal callback.
        val list = synchronizedItemsList.filter {
            it.type == ISearchChatModel.Type.PROGRESS_INDICATOR
        }
        removeItems(list) { invokeAfterClear(doAfterClear) }
    }

    /**
     * Работа со списком результатов поиска
     *
     * @param foundMessageResult результат поиска
     * @param isMoreItems загружаются дополнительные данные?
     *
     * */
    internal suspend fun fillFoundList(
        foundMessageResult: FoundMessageResult?,
        isMoreItems: Boolean
    ) {

        // A null result, such as after an HTTP failure, leaves the list unchanged.
        foundMessageResult?.let { searchResult ->

            /**
             * Список найденных сообщений
             * @see FoundElementModel
             * */
            val results = searchResult.messageData.map {
                // Keeps the raw message time in `dateMessage` and its local conversion in
                // `dateMessageLocal`.
                FoundElementModel(
                    id = it.messageID,
                    avatar = it.authorAvatar,
                    contactId = it.authorID,
                    contactName = it.authorName,
                    foundMessageText = it.textForMessage,
                    dateMessage = it.messageTime,
                    dateMessageLocal = dateTimeUtils.dateTimeToLocal(it.messageTime)
                )
            }

            // List changes are applied on the fragment's own coroutine context.
            withContext(coroutineContext) {
                fillFoundListBody(this@ListChatSearchFragment, results, searchResult, isMoreItems)

            }
        }
    }

    /**
     * Обновление общего количества найденных сообщений
     * */
    internal suspend fun updateTotalCounts(count: Int) {
        // Runs only if a CONTACT_ITEM exists. It stores the pair (FOUND_RESULTS, count) in the
        // page state and, for a `ChatContactModel`, sets its `totalCount`.
        withContext(coroutineContext) {

            synchronizedItemsList.firstOrNull {
                it.type == ISearchChatModel.Type.CONTACT_ITEM
            }?.let {
                currentPageState?.foundChatMessagesState =
                    ChatContactModel.SearchState.FOUND_RESULTS to count
                if (it is ChatContactModel) it.totalCount = count
            }
        }
    }

    /**
     * Поиск сообщений
     *
     * @param searchQuery текст запроса
     * @return результат поиска
     * */
    internal suspend fun findMessages(
        searchQuery: String
    ): FoundMessageResult? {

        // Adds a progress item only when the list has neither a found message nor a progress item.
        // The first page after clearing gets a spinner, while a later page with results already
        // shown does not.
        withContext(bgDispatcher) {
            /**
             * условие показа элемента загрузки
             * */
            val isProgressVisible =
                (synchronizedItemsList.find { it.type == ISearchChatModel.Type.FOUND_ELEMENT } != null || synchronizedItemsList.find { it.type == ISearchChatModel.Type.PROGRESS_INDICATOR } != null)

            if (!isProgressVisible) {

                updateItems(listOf(ProgressIndicatorModel()))
            }
        }

        return try {
            // The safe call skips evaluating the arguments when there is no searcher, so `page`
            // changes only when a request is made. A made request always advances it, even if it
            // fails, and then page 1 becomes 2.
            searchChat?.search(
                chatID = chatID,
                query = searchQuery,
                page = page++
            )
        } catch (httpEx: HttpException) {

            // On an HTTP error the contact item is marked NOT_FOUND and the error is then handled
            // with the query; null is returned. Other exceptions are not caught here.
            setSearchState(
                state = ChatContactModel.SearchState.NOT_FOUND,
                doAfterSetState = { findMessagesFailure(httpEx, searchQuery) }
            )
            null
        }

    }

    /**
     * Обработка смены локали
     * */
    override fun onLocaleChange() {
        super.onLocaleChange()

        // Refreshes the subtitle of the contact item whose id is `chatID`, returning early if
        // there is no searcher or contact data.
        launch (bgDispatcher){
            val messages = searchChat ?:return@launch
            val data = messages.getContactData(chatID) ?:return@launch

            findAndUpdateItems(
                predicate = {
                    it.id == chatID && it.type == ISearchChatModel.Type.CONTACT_ITEM
                },
                doIfOneFound = { item, index -> updateContactSubtitle(item, index, data) }
            )
        }
        // Re-runs the current query at once, without waiting for the subtitle update launched
        // above.
        makeSearch(currentSearchQuery, true)
    }

    /**
     * Получение эвента на переименование конференции
     * */
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
    }

    /**
     * Получение эвента на изменение аватара чата
     * */
    override suspend fun onAvatarChange(conferenceID: String) {
    }

    /**
     * Получение эвента на изменение настроек конференции
     * */
    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        // Settings changes for other conferences are ignored; for this chat the current query is
        // forced to run again.
        if (chatID == conferenceID) {
            makeSearch(currentSearchQuery, true)
        }
    }

    /**
     * Обработки событий теневого захвата саппорт линии
     * */
    override suspend fun onShadowingMessage(
        userId: String,
        supportLineID: String,
        shadowingState: ClientShadowing
    ) {
        // The chat id is built as "userId-supportLineID", so user "u1" on line "s2" opens "u1-s2".
        openChatExecutor?.callbackOpenChatById("$userId-$supportLineID")
    }

    /**
     * Добавляет новый элемент в список
     * @param newItem Новый элемент
     * @param index  Номер в списке (не обязательно)
     * */
    override suspend fun assignListItem(newItem: ISearchChatModel,index : Int) {
        // A contact model replaces the first `ChatContactModel` whatever its id, which keeps a
        // single contact item. Other items use the given index, or their id when the index is -1,
        // and are written only if they differ.
        if(newItem is ChatContactModel){
            synchronizedItemsList.indexOfFirst { it is ChatContactModel }.takeIf { it != -1}?.let { i->
                withContext(coroutineContext) {
                    synchronizedItemsList[i] = newItem
                }
            }
        }else{
            (if (index == -1) synchronizedItemsList.indexOfFirst { it.id == newItem.id }.takeIf { it != -1} else index)?.let { i->
                withContext(coroutineContext) {
                    if (synchronizedItemsList[i] != newItem) {
                        synchronizedItemsList[i] = newItem
                    }
                }
            }
        }
    }

    /**
     * Splits the updates into existing items, which are replaced in place, and new ones, which are
     * appended. Contact models are matched by type and others by id. Two new updates with the same
     * id are both appended, because the check runs before any add.
     */
    override suspend fun doOnUpdateItems(updateList: List<ISearchChatModel>) {
        val list = ArrayList<ISearchChatModel>()
        val listForAdd = ArrayList<ISearchChatModel>()

        updateList.forEach { updateItem ->
            if(updateItem is ChatContactModel){
                val item = synchronizedItemsList.firstOrNull { it is ChatContactModel }
                if (item != null) {
                    list.add(updateItem)
                } else {
                    listForAdd.add(updateItem)
                }
            }else{
                val item = synchronizedItemsList.firstOrNull { it.id == updateItem.id}
                if (item != null) {
                    list.add(updateItem)
                } else {
                    listForAdd.add(updateItem)
                }
            }
        }

        withContext(coroutineContext) {
            synchronizedItemsList.addAll(listForAdd)

            list.forEach { item ->
                assignListItem(item)
            }
        }
    }

    /**
     * Replaces the whole content in one `setAll` call on the fragment context.
     */
    override suspend fun doOnUpdateAll(newList: List<ISearchChatModel>) {
        withContext(coroutineContext) {
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<ISearchChatModel>) {
        withContext(coroutineContext) {
            // Matches by id, so every entry sharing a removed item's id is dropped.
            removeList.forEach { item -> synchronizedItemsList.removeIf { it.id == item.id } }
        }
    }


    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            synchronizedItemsList.clear()
        }
    }

    /**
     * Removes every item whose id is not in `exceptList`; list subtraction drops all occurrences
     * of each kept id.
     */
    override suspend fun doOnRemoveItemsExceptList(exceptList : List<ISearchChatModel>) {

        val idsList = synchronizedItemsList.map {
            it.id
        }
        val exceptListIds = exceptList.map {
            it.id
        }

        val result = idsList - exceptListIds.toSet()

        withContext(coroutineContext) {
            removeDiffItems(result)
        }
    }

    // Настраивает SearchChat в зависимости от chatType
    fun updateSearchChat(){
          // Client, colleague and business types, both plain and cloud, share searchers; NONE and
          // unlisted types give null.
          searchChat = when(chatType){
              ChatContactType.SUPPORT_LINE -> supportLineChatSearch
              ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> clientChatSearch
              ChatContactType.COLLEAGUE,ChatContactType.COLLEAGUE_CLOUD,ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD  -> p2pChatSearch
              ChatContactType.CONFERENCE -> conferenceChatSearch
              else -> null
          }
    }

    /**
     * Unlike `clearFounds`, this removes every item, contact and progress included, before
     * clearing the selection, word forms and ids.
     */
    suspend fun clearOnResetSearch(
        doAfterFound: (suspend () -> Unit)? = null
    ){
        withContext(bgDispatcher){
            removeAllItems { invokeAfterResetFound(doAfterFound) }

            withContext(this@ListChatSearchFragment.coroutineContext) {
                selectNoItemOnReset()
            }

            wordFormsResult = setOf()
            messageIdsResultList.clear()


        }
    }

    /**
     * Supplies the chat id, type, navigator, optional executor and optional page state at
     * creation; Dagger injects all other dependencies.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatID: String,
            @Assisted chatType: ChatContactType,
            @Assisted navigator: IChatNavigator,
            @Assisted openChatExecutor: ICallbackOpenChatExecutor? = null,
            @Assisted currentPageState: ChatPageState? = null,
        ): ListChatSearchFragment
    }
}
