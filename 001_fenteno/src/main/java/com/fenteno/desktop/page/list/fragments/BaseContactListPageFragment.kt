/*
 * Hosts a page that swaps between list fragments (a default list, a contact search list and an
 * in-chat message search list) and drives the shared search bar through its controller. Search on
 * and off requests pass through a debounced shared flow: true calls setSearchableState and false
 * calls resetSearchableState, and both set pageState to LOADING before asking a subclass hook to
 * show a list. attachList is where the final pageState is written, once the new list reports it is
 * initialized and loaded. Key events, chat-search events and XMPP connection changes arrive
 * through listeners registered in onAfterShow and removed in onAfterHide. currentListFragment is
 * the shared hub: it receives the open-chat executor, pending search queries and lifecycle calls.
 */
package com.fenteno.desktop.page.list.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IOpenChatExecutable
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatSearchAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.EscapeKeyCodeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.PasteKeyCodeEventEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.SearchKeyCodeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingKeyCodeEventListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.list.controllers.BaseContactListPageController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseContactListPageFragment<TController : BaseContactListPageController<*, *>>(
    val navigator: IChatNavigator,
    private val groupDialogController: IGroupDialogNavigator,
    private val forwardMessageDialogController: IForwardMessageDialogNavigator,
    private val pinnedDialogNavigator: PinnedDialogNavigator,
    private val updateInteractor: IUpdateInteractor,
    private val appEventService: IApplicationEventService,
    private val xmppInteractor: IXmppInteractor,
    override var logService: ILogService
) : BaseNullableControllerFragment<TController>(),
    IBackgroundCheckUpdateListener,
    SearchKeyCodeEventListener,
    ChatSearchAppEventListener,
    XmppConnectionStateListener,
    EscapeKeyCodeEventListener,
    PasteKeyCodeEventEventListener,
    TypingKeyCodeEventListener {
    /**
     * LOADING works as a busy guard: while it is set, setSearchableState, resetSearchableState,
     * onShowChatSearchEvent, onCloseChatSearchEvent and the typing and escape handlers return
     * early. Only attachList's load callback moves the page out of it.
     */
    enum class PageState { NORMAL, CONTACT_SEARCH, CHAT_SEARCH, LOADING }

    override val nameFragment: String
        get() {
            // Uses the runtime class, so each subclass reports its own fully qualified name rather
            // than this base class's name.
            return this::class.java.name
        }

    /**
     * The setter calls setOpenChatExecutor, so every newly attached list immediately gets the
     * page's current executor.
     */
    open var currentListFragment: BaseSimpleListFragment<*, *>? = null
        protected set(value) {
            field = value
            setOpenChatExecutor()
        }

    /**
     * Only this class writes the state. Subclasses and callers can read it but cannot change it.
     */
    var pageState: PageState = PageState.NORMAL
        private set

    /**
     * This setter and currentListFragment's both push the executor, so the result is the same
     * whichever of the two is assigned first.
     */
    var openChatExecutor: ICallbackOpenChatExecutor? = null
        set(value) {
            field = value
            setOpenChatExecutor()
        }

    /**
     * Holds a query that could not be applied because no searchable list was attached.
     * onListAttached replays it and onAfterHide refills it from the search field.
     */
    var searchQuery: String? = null

    /**
     * A null query is forwarded as an empty string. When the current list cannot search, the query
     * is parked instead, so makeSearch("abc") on a plain list stores "abc" until a searchable list
     * attaches.
     */
    open fun makeSearch(query: String?) {
        if (currentListFragment is IListSearchable) {
            (currentListFragment as IListSearchable).makeSearch(query.orEmpty())
            searchQuery = null
        } else {
            searchQuery = query
        }
    }

    /**
     * Runs at the end of every successful attach. If the new list still cannot search, the warning
     * is logged but searchQuery is kept, so a later searchable list still receives it.
     */
    private fun onListAttached() {
        if (searchQuery != null && currentListFragment is IListSearchable) {
            (currentListFragment as IListSearchable).makeSearch(searchQuery.orEmpty())
            searchQuery = null
        } else if (searchQuery != null) {
            logService.warning(
                this::class.java.getShortClassName(),
                "currentListFragment is not IListSearchable. This page ${currentListFragment?.javaClass?.getShortClassName()}. PageState = $pageState Search ignore",
            )
        }
    }

    open fun checkAndOpenById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    ) {
        // Leaving chat search first asks for the default list. openById then goes to whatever list
        // is current at that moment.
        if (pageState == PageState.CHAT_SEARCH) showDefaultList(isFirstAttach)
        currentListFragment?.openById(id, needAddToClientList, linkedMessageEvent, isFromNotification)
    }

    /**
     * Created with no replay and no buffer, so emit suspends until the debounce collector takes
     * the value. That is why emitSearchableState launches a coroutine for each emission.
     */
    private val searchableStateFlow = MutableSharedFlow<Boolean>()
    /**
     * Propagates the same state object to every child that is a BaseContactListFragment. Children
     * of other types are skipped without error.
     */
    var currentPageState: ChatPageState? = null
        set(value) {
            field = value
            childs.values.forEach {
                (it as? BaseContactListFragment<*, *>)?.currentPageState = value
            }
        }

    /**
     * Stays true until onFirstAttach has shown the default list. While it is true, attachList
     * skips createController for the list.
     */
    var isFirstAttach = true
    var skipInitiateList: Boolean = false

    /**
     * The install runs on the single background dispatcher. Its completion callback hops back to
     * the fragment's own context before exiting the app.
     */
    fun installUpdate() = launch(bgSingleDispatcher) {
        updateInteractor.installUpdate {
            launch(this@BaseContactListPageFragment.coroutineContext) {
                navigator.exitApp()
            }
        }
    }

    /**
     * Goes through the debounced flow rather than calling resetSearchableState directly, so a
     * quick clear followed by typing collapses into one action.
     */
    fun onClearClick() {
        emitSearchableState(false)
    }

    /**
     * The flag is stored in currentPageState as well as pushed to the controller. If the
     * controller is null, only the stored flag changes.
     */
    override fun onUpdateReadyForInstall() {
        currentPageState?.isUpdateButtonVisible = true
        controller?.setUpdateButtonVisibility(true)
    }

    override fun onUpdateMissing() {
        currentPageState?.isUpdateButtonVisible = false
        controller?.setUpdateButtonVisibility(false)
    }

    protected abstract fun showDefaultList(isFirstAttach: Boolean)

    protected abstract fun showSearchableList()

    protected abstract fun showChatSearchList()

    /**
     * A null executor is also pushed, which clears any executor the list held. Lists that are not
     * IOpenChatExecutable are left untouched.
     */
    internal fun setOpenChatExecutor() {
        val exec = currentListFragment
        if (exec is IOpenChatExecutable) {
            exec.openChatExecutor = openChatExecutor
        }
    }

    /**
     * Returns the launched Job. Callers do not wait for it, and the value takes effect only after
     * the debounce window.
     */
    fun emitSearchableState(newState: Boolean) = launch {
        searchableStateFlow.emit(newState)
    }

    /**
     * The clear button is shown in every state. Only NORMAL moves on to LOADING and requests the
     * searchable list, while CONTACT_SEARCH and CHAT_SEARCH keep their current list.
     */
    open fun setSearchableState() {
        controller?.changeClearButtonVisible(true)
        if (pageState == PageState.LOADING) return
        if (pageState == PageState.NORMAL) {
            pageState = PageState.LOADING
            controller?.setSearchableTextState(true)
            showSearchableList()
        }
    }

    /**
     * Hiding the clear button always happens. The full reset runs only from CONTACT_SEARCH or
     * CHAT_SEARCH, and it clears the list query, the stored search text, the found-message count
     * and the chat-search results before requesting the default list.
     */
    open fun resetSearchableState() {
        controller?.changeClearButtonVisible(false)
        if (pageState == PageState.LOADING || pageState == PageState.NORMAL) return
        pageState = PageState.LOADING
        controller?.setSearchableTextState(false)
        // Очищаем введенный текст с панели поиска.
        (currentListFragment as? IListSearchable)?.currentSearchQuery = ""
        // Обнуляем все параметры, связанные с поиском.
        currentPageState?.apply {
            foundChatMessagesState = ChatContactModel.SearchState.DEFAULT to 0
            contactListSearchText = ""
        }
        // Очищаем результаты поиска сообщений из чата.
        clearFoundChatMessages()
        // И показываем обычный список контактов/чатов.
        showDefaultList(isFirstAttach)
    }

    /**
     * Must be declared after searchableStateFlow, because property initializers run in declaration
     * order. With the 200 ms debounce, only the last value of a burst counts: true then false 100
     * ms apart results in just one reset. Launched in this fragment's scope at construction and
     * cancelled in onDestroy.
     */
    private var searchableStateJob: Job? = searchableStateFlow
        .debounce(200)
        .onEach { newState ->
            if (newState == true) setSearchableState()
            else resetSearchableState()
        }.launchIn(this)

    /**
     * Hands the current controller to the injector. The cast is not checked against the generic
     * type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun attachToContainer(injector: (controller: TController) -> Unit) {
        injector(controller as TController)
    }

    /**
     * The load callback is registered first. The synchronous preparation below then runs: log,
     * subclass hook, field clearing, controller swap and onBeforeShow.
     */
    protected fun attachList(
        listFragment: BaseSimpleListFragment<*, *>,
        state: PageState,
        isFirstAttach: Boolean = false
    ) {
        listFragment.onInitializedAndLoaded {
            // The outgoing list is told it is about to hide only when a different list replaces
            // it.
            if (currentListFragment != listFragment) currentListFragment?.onBeforeHide()
            controller?.attachListContent(listFragment)
            // onAfterHide is skipped when the same list is reattached or when one chat search list
            // replaces another. Otherwise the outgoing list gets it after the new content is
            // attached.
            if ((currentListFragment is ListChatSearchFragment && listFragment is ListChatSearchFragment) || currentListFragment == listFragment) {
            } else {
                currentListFragment?.onAfterHide()
            }
            // Обновляем активную страничку контактов.
            listFragment.onAfterShow()
            // Assigning through the setter also pushes the open-chat executor to the new list.
            currentListFragment = listFragment
            // Устанавливаем переданный статус страницы.
            pageState = state
            controller?.setupPromptText()
            // When entering chat search with no contact search text stored, the visible search
            // field is emptied too.
            if (pageState == PageState.CHAT_SEARCH && currentPageState?.contactListSearchText?.isEmpty() == true) controller?.clearSearchFieldText()
            logService.info(
                this::class.java.getShortClassName(),
                "List ${listFragment::class.java.getShortClassName()} attach successfully"
            )
            // Runs last, after currentListFragment points at the new list, so a pending query
            // reaches the list just shown.
            onListAttached()
        }
        logService.info(
            this::class.java.getShortClassName(),
            "Try attach list ${listFragment::class.java.getShortClassName()}"
        )
        onBeforeListAttach()
        // Compares against pageState before the callback overwrites it. While pageState is
        // LOADING, any target state differs from it, so the field text is cleared.
        if (pageState != state) {
            controller?.clearSearchFieldText()
        }
        // The outgoing list loses its controller before the new one is created. Reattaching the
        // same list therefore nulls its controller and rebuilds it, unless this is the first
        // attach.
        currentListFragment?.controller = null
        if (!isFirstAttach) listFragment.createController()
        listFragment.onBeforeShow()
    }

    /**
     * Hook for subclasses that runs before each attach's preparation steps.
     */
    open fun onBeforeListAttach() {}

    override fun onLocaleChange() {
        super.onLocaleChange()
        currentListFragment?.onLocaleChange()
    }

    /**
     * showDefaultList receives true only here. The flag is lowered only after that call.
     */
    override fun onFirstAttach() {
        logService.info(this::class.java.getShortClassName(), "First attach list page fragment and show default list")
        super.onFirstAttach()
        showDefaultList(isFirstAttach)
        isFirstAttach = false
    }

    /**
     * Listeners are added on every show and removed in onAfterHide, so events reach only a visible
     * page. Search text saved before hiding is restored and focused.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        currentListFragment?.onListShow()
        appEventService.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        if (getCurrentSearchText().isNotEmpty()) controller?.setSearchTextAndFocus(getCurrentSearchText())
    }

    override fun onAfterHide() {
        // Saves the typed search text into searchQuery before hiding, so it can be replayed when a
        // list next attaches.
        searchQuery = getCurrentSearchText()
        super.onAfterHide()
        currentListFragment?.onAfterHide()
        currentListFragment?.onListHide()
        appEventService.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Calls onAfterHide to drop the event and XMPP listeners, then stops the debounce collector
     * before the base teardown.
     */
    override fun onDestroy() {
        onAfterHide()
        currentListFragment?.onDestroy()
        searchableStateJob?.cancel()
        searchableStateJob = null
        super.onDestroy()
    }

    /**
     * Acts only outside LOADING and CHAT_SEARCH. Switching to LOADING blocks repeated triggers
     * until attachList finishes.
     */
    override fun onShowChatSearchEvent(event: ChatSearchEvents.ShowChatSearchEvent) {
        if (pageState == PageState.LOADING) return
        if (pageState != PageState.CHAT_SEARCH) {
            pageState = PageState.LOADING
            controller?.setupPromptText()
            // Меняем текст в поисковой строке.
            controller?.setSearchableTextState(true)
            // Устанавливаем курсор в установленную строку поиска.
            controller?.setSearchFieldFocus()
            // Устанавливаем id чата, в котором ищем.
            currentPageState?.searchInChatId = event.chatID
            // Устанавливаем тип чата, в котором ищем.
            currentPageState?.searchInChatType = event.chatType
            // Показать список с найденными сообщениями
            val listChatSearch = (childs["CHAT_SEARCH"] as ListChatSearchFragment).apply {
                // Устанавливаем id чата, в котором ищем.
                chatID = event.chatID
                // Устанавливаем тип чата, в котором ищем.
                chatType = event.chatType
                // The chat search list shares the page's own state object, so search counters
                // written by either one are seen by both.
                currentPageState = this@BaseContactListPageFragment.currentPageState
                updateSearchChat()
            }
            attachList(
                listFragment = listChatSearch,
                state = PageState.CHAT_SEARCH
            )
            // Закрываем диалог создания группы.
            groupDialogController.closeCreatingGroupDialog(byUser = false)
            // Закрываем диалог пересылки сообщения.
            forwardMessageDialogController.closeForwardMessageDialog(byUser = false)
            // Закрываем диалог закрепленных сообщений.
            pinnedDialogNavigator.closePinnedMessageDialog()
        }
    }

    /**
     * Resets only when the closed chat is the selected one and the page is in chat search. The
     * visible reset happens through the debounced flow.
     */
    override fun onCloseChatSearchEvent(event: ChatSearchEvents.CloseChatSearchEvent) {
        if (pageState == PageState.LOADING) return
        if (currentListFragment?.getSelectedItemID() == event.chatID && pageState == PageState.CHAT_SEARCH) {
            // Обнуляем найденные сообщения из страницы чата.
            currentPageState?.foundChatMessagesState = ChatContactModel.SearchState.DEFAULT to 0
            // Обнуляем строку ввода по поиску.
            emitSearchableState(false)
            // Сбрасываем id чата, в котором ищем.
            currentPageState?.searchInChatId = ""
            // Сбрасываем тип чата, в котором ищем.
            currentPageState?.searchInChatType = ChatContactType.NONE
        }
    }

    /**
     * A disconnect while searching inside a chat requests leaving search. Other states and
     * connection changes are ignored.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.DISCONNECTED && pageState == PageState.CHAT_SEARCH) withContext(coroutineContext) {
            emitSearchableState(false)
        }
    }

    fun isPageStateInSearch(): Boolean {
        return pageState == PageState.CONTACT_SEARCH || pageState == PageState.CHAT_SEARCH
    }

    /**
     * Returns 0.0 when no list is attached.
     */
    fun getListVvalue() = currentListFragment?.listVvalue ?: 0.0

    /**
     * Returns an empty string when there is no list or the list cannot search.
     */
    fun getCurrentSearchText(): String = (currentListFragment as? IListSearchable)?.currentSearchQuery ?: ""

    fun getSelectedItemID() = (currentListFragment?.getSelectedItemID() ?: "")

    /**
     * Needs an open chat, the list's consent and both chatId and chatType to be non-null. Focus is
     * set again even if onShowChatSearchEvent returned early because of LOADING or an active chat
     * search.
     */
    override fun onChatSearchKeyCodeEvent(event: KeyCodeEvent.ChatSearchKeyCodeEvent) {
        if (event.isChatOpen) {
            if (currentListFragment?.checkContactIsAvailableForEvents(event) == true) {
                event.chatId?.let { chatID ->
                    event.chatType?.let { chatType ->
                        onShowChatSearchEvent(ChatSearchEvents.ShowChatSearchEvent(chatID, chatType))
                        controller?.setSearchFieldFocus()
                    }
                }
            }
        }
    }

    override fun onListSearchKeyCodeEvent(event: KeyCodeEvent.ListSearchKeyCodeEvent) {
        // During chat search the shortcut is ignored, so focus stays where the chat search put it.
        if (pageState != PageState.CHAT_SEARCH) controller?.setSearchFieldFocus()
    }

    /**
     * Only when the search field is unfocused: a pending group-dialog callback takes priority, and
     * otherwise the field is cleared and focused so typed keys go into the search.
     */
    override fun onTypingKeyCodeEvent(event: KeyCodeEvent.TypingKeyCodeEvent) {
        if (pageState == PageState.LOADING) return
        controller?.apply {
            if (!isSearchFieldInFocus() && event.creatingGroupDialogCallback != null)
                event.creatingGroupDialogCallback?.invoke()
            else if (!isSearchFieldInFocus()) {
                clearSearchFieldText()
                setSearchFieldFocus()
            }
        }
    }

    /**
     * The checks run in order: a group dialog with focus outside the search field, then an open
     * chat with focus outside the search field, then page-state handling.
     */
    override fun onEscapeKeyCodeEvent(event: KeyCodeEvent.EscapeKeyCodeEvent) {
        if (pageState == PageState.LOADING) return
        // Если диалог создания группы открыт и фокус не в поисковой строке - закрываем диалог создания группы.
        if (event.isCreatingGroupDialogOpen && controller?.isSearchFieldInFocus() == false) {
            event.callBack?.invoke()
            return
        }
        if (event.isChatOpen && controller?.isSearchFieldInFocus() != true) {
            // Если открыт чат
            if (event.isChatOpen) {
                // Если не был открыт диалог создания группы и цитата - возвращаемся меню и восстанавливаем фокус.
                if (!event.isCreatingGroupDialogOpen && !event.isQuoteOpen) {
                    // Launched so the job returned by selectContact can be joined before focus is
                    // restored.
                    launch(coroutineContext) {
                        // Если открыт поиск по сообщениям - обнуляем список найденных и выбранный чат.
                        if (currentListFragment is ListChatSearchFragment) {
                            (currentListFragment as ListChatSearchFragment).clearItemAndChat()
                        } else {
                            // Иначе просто сбрасываем выбранный чат.
                            currentListFragment?.selectContact(null, true)?.join()
                        }
                        // Если фокус ввода сохранился в строке поиска - добавляем его для ввода.
                        if (controller?.isSearchFieldInActiveState() == true) controller?.setSearchFieldFocus()
                    }
                    return
                } else {
                    // В остальных случаях просто закрываем соответствующий диалог.
                    event.callBack?.invoke()
                    return
                }
            }
            return
        }
        // Если мы не в обычном режиме...
        if (pageState != PageState.NORMAL) {
            // Закрываем поиск/открытый в поиске чат, передавая, находится ли фокус вне поисковой строки
            controller?.doOnEscapeEvent(controller?.isSearchFieldInFocus() == false)
        } else {
            // Если диалог создания группы открыт - закрываем его.
            if (event.isCreatingGroupDialogOpen)
                event.callBack?.invoke()
        }
    }

    /**
     * The paste callback runs only if the current list accepts the event for its contact.
     */
    override fun onPasteKeyCodeEvent(event: KeyCodeEvent.PasteKeyCodeEvent) {
        if (currentListFragment?.checkContactIsAvailableForEvents(event) == true) event.callBack?.invoke()
    }

    /**
     * Both selection moves do nothing when no list is attached.
     */
    fun selectNext() {
        currentListFragment?.selectNext()
    }

    fun selectPrevious() {
        currentListFragment?.selectPrevious()
    }

    /**
     * Runs on the background dispatcher and checks the list type when the coroutine starts.
     * Nothing is cleared unless the current list is then a ListChatSearchFragment.
     */
    private fun clearFoundChatMessages() {
        launch(bgDispatcher) {
            if (currentListFragment is ListChatSearchFragment) {
                (currentListFragment as? ListChatSearchFragment)?.apply {
                    clearOnResetSearch()
                    clearChatSearchResults()
                }
            }
        }
    }
}
