/*
 * An abstract page fragment that shows one list fragment at a time (the default list, contact
 * search or chat search) in its controller and moves between them through a PageState machine.
 * Search toggles go through emitSearchableState into a shared flow debounced by 100 ms, whose
 * collector calls setSearchableState or resetSearchableState. Those set LOADING and ask the
 * subclass to show a list. attachList then prepares that list and, once it reports itself
 * initialized and loaded, swaps it in, sets the target state and replays any search queued by
 * makeSearch. While shown, the page listens for app key and search events and XMPP connection
 * changes, and it unregisters on hide or destroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments

import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatSearchAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.EscapeKeyCodeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.PasteKeyCodeEventEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.SearchKeyCodeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.TypingKeyCodeEventListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.IOpenChatExecutable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers.BaseContactListPageController
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getShortClassName

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * navigator is used to exit the app after an update is installed and to close the group, forward
 * and pinned message dialogs when chat search opens.
 */
abstract class BaseContactListPageFragment<
        TController : BaseContactListPageController<*, *>,
        TFragment : INullableControllerFragment,
        >(
    private val navigator: IMainWindowFragmentNavigator,
) : AppBaseNullableControllerFragment<TController, TFragment>(), IBackgroundCheckUpdateListener,
    SearchKeyCodeEventListener, ChatSearchAppEventListener, XmppConnectionStateListener,
    EscapeKeyCodeEventListener, PasteKeyCodeEventEventListener, TypingKeyCodeEventListener {

    /**
     * LOADING marks a list switch in progress; most event handlers return early in it, so a second
     * switch cannot start before attachList's callback sets the real state.
     */
    enum class PageState {
        NORMAL,
        CONTACT_SEARCH,
        CHAT_SEARCH,
        LOADING
    }

    open val nameFragment: String
        get() = this.javaClass.name

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * Delegates to the attached list and gives 0.0 when no list is attached.
     */
    val listVvalue: Double
        get() =
            currentListFragment?.getListVvalue() ?: 0.0

    /**
     * Gives an empty string when no list is attached or the list is not IListSearchable.
     */
    val currentSearchText: String
        get() =
            (currentListFragment as? IListSearchable)?.getCurrentSearchQuery() ?: ""

    open var currentListFragment: BaseSimpleListFragment<*, *, *>? = null
        /**
         * Reassigning the list pushes the current openChatExecutor into it, so each newly attached
         * list gets the same executor.
         */
        protected set(value) {
            field = value
            setOpenChatExecutor()
        }

    /**
     * Set to LOADING by the search transitions and to the target state only inside attachList's
     * loaded callback.
     */
    private var pageState: PageState = PageState.NORMAL

    /**
     * Gives an empty string when no list is attached.
     */
    val selectedItemID
        get() = currentListFragment?.getSelectedItemID() ?: ""

    val isPageStateInSearch: Boolean
        get() = pageState == PageState.CONTACT_SEARCH || pageState == PageState.CHAT_SEARCH

    var openChatExecutor: ICallbackOpenChatExecutor? = null
        set(value) {
            field = value
            setOpenChatExecutor()
        }

    /**
     * A query waiting for a searchable list; null means nothing is pending.
     */
    var searchQuery: String? = null

    /**
     * Searches now if the current list can, dropping any pending query; otherwise stores it.
     * Example: makeSearch("ann") with no list attached stores "ann", and onListAttached runs it
     * after the next attach.
     */
    open fun makeSearch(query: String) {
        if (currentListFragment !is IListSearchable) {
            this.searchQuery = query
            return
        }

        (currentListFragment as IListSearchable).makeSearch(query)
        this.searchQuery = null
    }

    /**
     * Runs at the end of attachList's callback; if the new list still cannot search, the pending
     * query is kept rather than cleared.
     */
    private fun onListAttached() {
        if (this.searchQuery != null) {
            if (currentListFragment !is IListSearchable) {
                LogUtils.warning(
                    this.javaClass.getShortClassName(),
                    "currentListFragment is not IListSearchable. This page ${currentListFragment?.javaClass?.getShortClassName()}. PageState = $pageState Search ignore"
                )
                return
            }
            (currentListFragment as IListSearchable).makeSearch(searchQuery!!)
            this.searchQuery = null
        }
    }

    open fun checkAndOpenById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
    ) {
        // Chat search is left first; openById then goes to whatever list is current when
        // showDefaultList returns.
        if (pageState == PageState.CHAT_SEARCH)
            showDefaultList(isFirstAttach)
        currentListFragment?.openById(id, needAddToClientList, linkedMessageEvent)
    }

    /**
     * Runs on the single background dispatcher; the completion lambda given to installUpdate hops
     * back to the fragment's own context before exiting the app.
     */
    fun installUpdate() = launch(getBgSingleDispatcher()) {
        updateInteractor.installUpdate {
            launch(this@BaseContactListPageFragment.coroutineContext) {
                navigator.exitApp()
            }
        }
    }

    /**
     * Goes through the debounced flow, so the reset runs about 100 ms later and merges with other
     * toggles sent in that window.
     */
    fun onClearClick() {
        emitSearchableState(false)
    }

    /**
     * Both the chat page state and the controller get the update button flag.
     */
    override fun onUpdateReadyForInstall() {
        currentPageState?.setUpdateButtonVisible(true)
        getController()?.setUpdateButtonVisibility(true)
    }

    override fun onUpdateMissing() {
        currentPageState?.setUpdateButtonVisible(false)
        getController()?.setUpdateButtonVisibility(false)
    }

    /**
     * Called with isFirstAttach from onFirstAttach, resetSearchableState and checkAndOpenById.
     */
    protected abstract fun showDefaultList(isFirstAttach: Boolean)

    protected abstract fun showSearchableList()

    protected abstract fun showChatSearchList()

    /**
     * Only lists implementing IOpenChatExecutable receive the executor; a null executor is passed
     * through as well.
     */
    private fun setOpenChatExecutor() {
        if (currentListFragment !is IOpenChatExecutable)
            return
        (currentListFragment as IOpenChatExecutable).setOpenChatExecutor(this.openChatExecutor)
    }

    /**
     * No replay and no buffer: with no collector a value is dropped, and emit suspends until the
     * collector takes it.
     */
    private val searchableStateFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    fun emitSearchableState(newState: Boolean) = launch {
        searchableStateFlow.emit(newState)
    }

    /**
     * The clear button is shown even while loading. The switch to contact search starts only from
     * NORMAL; in either search state nothing else changes.
     */
    open fun setSearchableState() {
        getController()?.changeClearButtonVisible(true)
        if (pageState == PageState.LOADING)
            return
        if (pageState == PageState.NORMAL) {
            pageState = PageState.LOADING
            getController()?.setSearchableTextState(true)
            showSearchableList()
        }
    }

    /**
     * From any state except LOADING, NORMAL included, this clears the search text, the
     * found-message counter and the found chat messages before showing the default list.
     */
    open fun resetSearchableState() {
        getController()?.changeClearButtonVisible(false)
        if (pageState == PageState.LOADING)
            return
        pageState = PageState.LOADING
        getController()?.setSearchableTextState(false)
        (currentListFragment as? IListSearchable)?.setCurrentSearchQuery("")
        currentPageState?.apply {
            setFoundChatMessagesState(ChatContactModel.SearchState.DEFAULT to 0)
            setContactListSearchText("")
        }
        clearFoundChatMessages()
        showDefaultList(isFirstAttach)
    }

    /**
     * Declared after searchableStateFlow so the flow is already initialized when this initializer
     * runs. With the 100 ms debounce only the last value after a quiet gap is handled: emitting
     * true and then false 50 ms later runs just resetSearchableState.
     */
    private var searchableStateJob: Job? = searchableStateFlow.debounce(100L).onEach {
        if (it)
            setSearchableState()
        else
            resetSearchableState()
    }.launchIn(this)

    var currentPageState: ChatPageState? = null
        set(value) {
            // Every child that is a BaseContactListFragment gets the new page state; other
            // children are skipped.
            field = value
            childs.forEach {
                (it.value as? BaseContactListFragment<*, *, *>?)?.setCurrentPageState(value)
            }
        }

    /**
     * The callback is registered first, but the synchronous steps below run before it: hook, field
     * clearing, controller handover and onBeforeShow. The swap happens when the list reports
     * itself initialized and loaded.
     */
    protected fun attachList(
        listFragment: BaseSimpleListFragment<*, *, *>,
        state: PageState,
        isFirstAttach: Boolean = false
    ) {
        listFragment.onInitializedAndLoaded {
            // Reattaching the same list skips the old list's hide hooks.
            if (currentListFragment != listFragment) currentListFragment?.onBeforeHide()

            getController()?.attachListContent(listFragment)

            /** Костыль, если list фрагменты разные, то рисуем нормально, а иначе оставляем на нём фокус */
            if (!(currentListFragment is ListChatSearchFragment && listFragment is ListChatSearchFragment) && currentListFragment != listFragment)
                currentListFragment?.onAfterHide()

            listFragment.onAfterShow()
            // Assigning through the setter pushes the open chat executor to the new list;
            // pageState leaves LOADING only after that.
            currentListFragment = listFragment
            pageState = state

            getController()?.setupPromptText()
            // When entering chat search with an empty saved contact search text, the search field
            // is cleared too.
            if (pageState == PageState.CHAT_SEARCH) currentPageState?.getContactListSearchText()?.apply { if (this.isEmpty()) getController()?.clearSearchFieldText() }
            LogUtils.info(
                this.javaClass.getShortClassName(),
                "List ${listFragment.javaClass.getShortClassName()} attach successfully"
            )

            // Called last so a pending query goes to the newly attached list.
            onListAttached()
        }
        LogUtils.info(
            this.javaClass.getShortClassName(),
            "Try attach list ${listFragment.javaClass.getShortClassName()}"
        )
        onBeforeListAttach()
        // Compares against the state before the swap, which callers have usually already set to
        // LOADING, so the field is cleared whenever the target state differs from that.
        if (pageState != state) getController()?.clearSearchFieldText()
        // The old list loses its controller before the new one gets one.
        currentListFragment?.setController(null)
        // On the first attach the list's controller is not created here.
        if (!isFirstAttach) listFragment.createController()
        listFragment.onBeforeShow()
    }

    open fun onBeforeListAttach() {}

    override fun onLocaleChange() {
        super.onLocaleChange()
        currentListFragment?.onLocaleChange()
    }

    @Suppress("UNCHECKED_CAST")
    fun attachToContainer(injector: (TController) -> Unit) {
        injector(getController() as TController)
    }

    /**
     * Stays true only during the first showDefaultList call in onFirstAttach; later calls pass
     * false.
     */
    var isFirstAttach = true

    var skipInitiateList = false

    /**
     * super runs first, then the default list is shown with isFirstAttach still true, and only
     * then is the flag cleared.
     */
    override fun onFirstAttach() {
        LogUtils.info(
            this.javaClass.getShortClassName(),
            "First attach list page fragment and show default list"
        )
        super.onFirstAttach()
        showDefaultList(isFirstAttach)
        isFirstAttach = false
    }

    override fun onAfterShow() {
        super.onAfterShow()
        currentListFragment?.onListShow()
        // Listeners are added on each show and removed in onAfterHide.
        appEventsInteractor.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onAfterHide() {
        super.onAfterHide()
        currentListFragment?.onAfterHide()
        currentListFragment?.onListHide()
        appEventsInteractor.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun onDestroy() {
        // onAfterHide unregisters the listeners; the list is destroyed and the debounce collector
        // is cancelled before super.onDestroy.
        onAfterHide()
        currentListFragment?.onDestroy()
        searchableStateJob?.cancel()
        searchableStateJob = null
        super.onDestroy()
    }

    /**
     * Does nothing while loading or already in chat search. The CHAT_SEARCH child must be a
     * ListChatSearchFragment, or the cast throws. It gets the chat id, chat type and page state
     * before attachList switches to it.
     */
    override fun onShowChatSearchEvent(event: ChatSearchEvents.ShowChatSearchEvent) {
        if (pageState == PageState.LOADING) return

        if (pageState != PageState.CHAT_SEARCH) {
            pageState = PageState.LOADING
            getController()?.apply {
                setupPromptText()
                setSearchableTextState(true)
                setSearchFieldFocus()
            }

            currentPageState?.apply {
                setSearchInChatId(event.chatID)
                setSearchInChatType(event.chatType)
            }

            val fragment = (childs["CHAT_SEARCH"] as ListChatSearchFragment)
            fragment.apply {
                setChatID(event.chatID)
                setChatType(event.chatType)
                setCurrentPageState(this@BaseContactListPageFragment.currentPageState)
                updateSearchChat()
            }
            attachList(fragment, PageState.CHAT_SEARCH)

            // Any open group creation, forward or pinned message dialog is closed once chat search
            // starts.
            navigator.closeCreatingGroupDialog(false)
            navigator.closeForwardMessageDialog(false)
            navigator.closePinnedMessageDialog()
        }
    }

    override fun onCloseChatSearchEvent(event: ChatSearchEvents.CloseChatSearchEvent) {
        if (pageState == PageState.LOADING) return
        currentListFragment?.let {
            // Acts only when the searched chat is the selected item and the page is in chat
            // search; the reset itself goes through the debounced flow.
            if (it.getSelectedItemID() == event.chatID && pageState == PageState.CHAT_SEARCH) {
                currentPageState?.setFoundChatMessagesState(ChatContactModel.SearchState.DEFAULT to 0)
                emitSearchableState(false)
                currentPageState?.apply {
                    setSearchInChatId("")
                    setSearchInChatType(ChatContactType.NONE)
                }
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // A disconnect during chat search leaves it; the emit is switched onto the fragment's own
        // coroutine context.
        if (connectionState == ConnectionState.DISCONNECTED && pageState == PageState.CHAT_SEARCH) {
            withContext(this@BaseContactListPageFragment.coroutineContext) {
                emitSearchableState(false)
            }
        }
    }

    fun getPageState(): PageState = pageState

    override fun onChatSearchKeyCodeEvent(event: KeyCodeEvent.ChatSearchKeyCodeEvent) {
        // Needs an open chat, a list that accepts the event, and both id and type. The field is
        // focused even if onShowChatSearchEvent ignores the request.
        if (event.isChatOpen) {
            val canSearch = currentListFragment?.checkContactIsAvailableForEvents(event) ?: false
            if (canSearch) {
                val chatID = event.chatId
                val chatType = event.chatType
                if (chatID != null && chatType != null) {
                    onShowChatSearchEvent(ChatSearchEvents.ShowChatSearchEvent(chatID, chatType))
                    getController()?.setSearchFieldFocus()
                }
            }
        }
    }

    override fun onListSearchKeyCodeEvent(event: KeyCodeEvent.ListSearchKeyCodeEvent) {
        if (pageState != PageState.CHAT_SEARCH)
            getController()?.setSearchFieldFocus()
    }

    /**
     * Only acts when the search field lacks focus: a group dialog callback takes priority, and
     * otherwise the field is cleared and focused so typing lands there.
     */
    override fun onTypingKeyCodeEvent(event: KeyCodeEvent.TypingKeyCodeEvent) {
        if (pageState == PageState.LOADING) return
        getController()?.apply {
            if (!isSearchFieldInFocus() && event.creatingGroupDialogCallback != null) {
                event.creatingGroupDialogCallback?.invoke()
            } else if (!isSearchFieldInFocus()) {
                clearSearchFieldText()
                setSearchFieldFocus()
            }
        }
    }

    /**
     * Order of handling: group dialog with the field unfocused, then an open chat with the field
     * unfocused (a quote closes first, otherwise the chat is deselected), then leaving a search
     * state through the controller, and in NORMAL only the group dialog callback.
     */
    override fun onEscapeKeyCodeEvent(event: KeyCodeEvent.EscapeKeyCodeEvent) {
        if (pageState == PageState.LOADING) return
        if (event.isCreatingGroupDialogOpen && getController()?.isSearchFieldInFocus() == false) {
            event.callBack?.invoke()
            return
        }

        if (event.isChatOpen && getController()?.isSearchFieldInFocus() != true) {
            if (event.isChatOpen && !event.isCreatingGroupDialogOpen) {
                if (event.isQuoteOpen) {
                    event.callBack?.invoke()
                    return
                }
                // The chat search list clears its item and chat; other lists deselect, and the
                // coroutine waits for that to finish before refocusing an active search field.
                launch(this.coroutineContext) {
                    if (currentListFragment is ListChatSearchFragment)
                        (currentListFragment as ListChatSearchFragment).clearItemAndChat()
                    else
                        currentListFragment?.selectContact(null, true)?.join()

                    getController()?.apply {
                        if (this.isSearchFieldInActiveState()) {
                            setSearchFieldFocus()
                        }
                    }
                }
                return
            }
            event.callBack?.invoke()
            return
        }

        if (pageState != PageState.NORMAL) {
            getController()?.doOnEscapeEvent(getController()?.isSearchFieldInFocus() == false)
        } else {
            if (event.isCreatingGroupDialogOpen) {
                event.callBack?.invoke()
            }
        }
    }

    override fun onPasteKeyCodeEvent(event: KeyCodeEvent.PasteKeyCodeEvent) {
        // The paste callback runs only when the current list accepts the event.
        if (currentListFragment?.checkContactIsAvailableForEvents(event) == true)
            event.callBack?.invoke()
    }

    fun selectNext() {
        currentListFragment?.selectNext()
    }

    fun selectPrevious() {
        currentListFragment?.selectPrevious()
    }

    private fun clearFoundChatMessages() {
        // Runs on the background dispatcher without being awaited, and only when the chat search
        // list is attached at that moment.
        launch(getBgDispatcher()) {
            if (currentListFragment is ListChatSearchFragment) {
                (currentListFragment as? ListChatSearchFragment)?.apply {
                    clearOnResetSearch()
                    clearChatSearchResults()
                }
            }
        }
    }
}
