/*
 * Shows the support-line list of a desktop chat window and lets the user search it: with no query
 * the list comes from local data, and with a query it comes from paged cloud results. Local data
 * is built on bgDispatcher as advertising lines, received lines and their section headers, then
 * copied into synchronizedItemsList on the fragment's own context. Cloud results are added after a
 * found-lines header. A java.util.function.Predicate is rebuilt from the search text, then widened
 * or narrowed for each section header, and handed to the controller as its filter. makeSearch
 * resets the shared search state (currentSearchQuery, searchJob, the paging fields and the found
 * map) before each new search. XMPP connection and subscription callbacks reload the list and
 * recompute the headers.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.BaseSupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.SectionHeaderModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.list.contextmenu.enums.lines.ContextMenuLineEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.function.Predicate

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListLinesSearchableFragment @AssistedInject constructor(
    @Assisted
    navigator: IChatNavigator,
    @Assisted
    openChatExecutor: ICallbackOpenChatExecutor?,
    @Assisted
    initialSelectionID: String?,
    @Assisted
    currentPageState: ChatPageState?,
    @Assisted
    selectLineCallback: ((ISupportLineListItem?) -> Unit)?,

    override var logService: ILogService,
    localeService: ILocale,
    override val listContextMenuBuilder: ListLinesContextMenuBuilder,
    supportLinesInteractor: ISupportLinesInteractor,
    supportLineChatInteractor: ISupportLineChatInteractor,
    xmppInteractor: IXmppInteractor,
    callInteractor: ICallInteractor,
    linkInteractor: ILinkInteractor,
    mediaInteractor: IMediaInteractor,
    fileInteractor: IFileInteractor,
    typingService: ITypingService,
    sidePanelController: ISidePanelNavigator,
    appEventService: IApplicationEventService,
    lastMessageModelFabric: ILastMessageModelFabric,

    private val listLinesSearchableControllerFactory: ListLinesSearchableController.Factory
) : DefaultListLinesFragment<ListLinesSearchableController>(
    navigator = navigator,
    openChatExecutor = openChatExecutor,
    initialSelectionID = initialSelectionID,
    currentPageState = currentPageState,
    selectLineCallback = selectLineCallback,
    supportLinesInteractor = supportLinesInteractor,
    supportLineChatInteractor = supportLineChatInteractor,
    xmppInteractor = xmppInteractor,
    callInteractor = callInteractor,
    linkInteractor = linkInteractor,
    mediaInteractor = mediaInteractor,
    fileInteractor = fileInteractor,
    typingService = typingService,
    sidePanelController = sidePanelController,
    appEventService = appEventService,
    localeService = localeService,
    lastMessageModelFabric = lastMessageModelFabric
), IListSearchable, XmppSupportLineMessageReadEvent, XmppSupportLineListener, XmppUpdateAgentListener,
    XmppUpdateCounterpartListener {

    // Starts null and is filled by createController, so every controller?. call before that is a
    // no-op.
    override var controller: ListLinesSearchableController? = null

    /**
     * Search text in list.
     */
    override var currentSearchQuery: String = ""

    /**
     * Last received supportLineId to request other pack items.
     */
    internal var lastSupportLineIdInSearchedList: String? = null

    /**
     * Link to job search contact in cloud
     */
    private var searchJob: Job? = null

    /**
     * Stores received entities to get an entity when an item is selected.
     */
    internal var searchedLinesEntity = hashMapOf<String, CloudReceivedSupportLineEntity>()

    /**
     * Stores a list of found support lines from cloud for show on search
     */
    internal val foundSupportLines: LinkedHashMap<String, CloudReceivedSupportLineModel> =
        LinkedHashMap()

    // The extractor makes the JavaFX list fire an update change whenever an item's redraw
    // observable changes, so list listeners see per-item changes as well as adds and removes.
    override val synchronizedItemsList: ObservableList<ISupportLineListItem> =
        FXCollections.observableArrayList { arrayOf<Observable>(it.redraw) }

    init {
        // Every menu event is cast to ContextMenuLineEvent, so the builder must only send that
        // event type; any other type would throw ClassCastException here.
        listContextMenuBuilder.onMenuEvent = {
            onContextMenuEvent(it as ContextMenuLineEvent)
        }
        // Called last in init so that the context-menu handler is already wired when the listeners
        // are bound.
        bindListeners()
    }

    // Uses the runtime class, so a subclass reports its own name rather than this one.
    override val nameFragment: String
        get() = this::class.java.name

    // Creates the controller only once; later calls keep the first instance, which is passed this
    // fragment.
    override fun createController() {
        if (controller == null) {
            controller = listLinesSearchableControllerFactory.create(this)
        }
    }

    // Builds the whole local list off the FX thread, in a fixed order in which each header follows
    // its own section: advertising lines, advertising header, received lines, connected header.
    // For example, two advertising lines and one received line give [A1, A2, advHeader, R1,
    // connHeader].
    override suspend fun getLocalListData() {
        withContext(bgDispatcher) {
            val list = arrayListOf<ISupportLineListItem>()

            // 1. Advertising support lines.
            supportLinesInteractor.getAdvertisingSupportLines().map {
                AdvertisingSupportLineModel(it)
            }.run {
                list.addAll(this)
            }

            // 2. Add predefined section header for advertising support lines.
            list.add(SectionHeaderModel(
                localeService.tr("list.section_header.advertising_lines"),
                IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER
            ))

            // 3. Received support lines
            val receivedLines = supportLinesInteractor.getReceivedSupportLines().map {
                // Each received line looks up its own last message, so this runs once per received
                // line on bgDispatcher.
                val lastMessage = supportLinesInteractor.getSupportLineLastMessage(it)
                ReceivedSupportLineModel(
                    it,
                    lastMessageModelFabric.createLastMessage(lastMessage, ChatContactType.SUPPORT_LINE)
                )
            }
            list.addAll(receivedLines)

            // 4. Add predefined section header for received support lines.
            list.add(SectionHeaderModel(
                localeService.tr("list.section_header.connected_lines"),
                IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER
            ))

            // 5. Apply current typing state.
            typingService.getCurrentTypingList().forEach { typingItem ->
                (list.firstOrNull { it.id == typingItem.contactId } as? ReceivedSupportLineModel)?.run {
                    // A null typingText means the contact is not typing, so both fields are reset
                    // together.
                    isTyping = typingItem.typingText != null
                    typingText = typingItem.typingText
                }
            }

            updateItems(list) {
                // Steps 6-8 run on the fragment's FX context, where the list view reads the list (not the context
                // of the finished withContext above, which the bare coroutineContext names here).
                withContext(this@ListLinesSearchableFragment.coroutineContext) {
                    // 6. Set a data to synchronizedItemsList
                    synchronizedItemsList.clear()
                    // The list is cleared and refilled rather than merged, so any cloud results
                    // shown before are dropped here.
                    synchronizedItemsList.addAll(list)

                    // 7. Show placeholder if the list is empty.
                    setPlaceholderText()

                    // 8. Set filter predicate and tell the page the list is loaded.
                    getLocalListDataOnLoaded()
                }
            }
        }
    }

    // Checks the inherited list member, not the local list built in getLocalListData. When that
    // member is empty, the controller shows the no-received-lines placeholder.
    private fun setPlaceholderText() {
        if(list.isEmpty()) {
            controller?.setViewHolderReceivedLinesEmpty()
        }
    }

    // Returns the launched Job without joining it, so callers go on before the reload ends. The
    // placeholder and the header filter are applied on the launch context once getLocalListData
    // returns.
    override fun updateList(skipUpdateList: Boolean) = launch {
        withContext(bgDispatcher) {
            getLocalListData()
        }

        // Show placeholder if the list is empty.
        setPlaceholderText()

        // Set filter predicate.
        makeHeadersPredicate()
    }

    /**
     * Selects a support line in the list and opens its chat.
     */
    override fun selectContact(
        item: ISupportLineListItem?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        eventAfterSelect: (() -> Unit)?
    ) = launch {
        // The entity is resolved on bgDispatcher by SelectContactEntityBlock; a null item gives a
        // null entity.
        val entity = item?.let {
            withContext(bgDispatcher, SelectContactEntityBlock(it, this@ListLinesSearchableFragment))
        }

        // Re-selecting the current non-null item does not reassign selectedItem. It reopens the
        // chat only if the navigator is not already showing it, then re-applies the selection and
        // returns early, so eventAfterSelect is not invoked on this path.
        if (selectedItem == item && item != null) {
            if (!navigator.isShowingChat(item.id)) {
                openChatExecutor?.callbackOpenChatByEntity(
                    entity as IChatEntity,
                    isFromNotification = isFromNotification)
            }

            selectedItem?.let {
                controller?.selectItem(it)
                selectLineCallback?.invoke(it)
            }

            return@launch
        }

        // A different item, or null, becomes the selection before the chat opens, so the
        // controller highlights it at once.
        selectedItem = item
        controller?.selectItem(selectedItem)

        // isOpenedChat is null when nothing is selected or when there is no openChatExecutor.
        val isOpenedChat = selectedItem?.let {
            openChatExecutor
                ?.callbackOpenChatByEntity(
                    entity as IChatEntity,
                    isFromNotification = isFromNotification
                )
        }

        // Joined so that the chat is closed before the selection callback and eventAfterSelect
        // run.
        if (isOpenedChat == null) closeChat().join()

        // Selection is applied a second time after the chat is opened or closed, and the callback
        // receives the same item.
        selectedItem?.let {
            selectLineCallback?.invoke(it)
            controller?.selectItem(it)
        }

        eventAfterSelect?.invoke()
    }

    /**
     * Put new received supportLine into list.
     *
     * @param model receivedSupportLine
     */
    override suspend fun onPutLineInList(model: ReceivedSupportLineModel) {
        // Any item already listed with the same id is removed first, so a line that is put twice
        // appears once, replaced by the new model.
        removeItems(synchronizedItemsList.filter {
            it.id == model.id
        }) {
            updateItems(listOf(model), PutLineInListLaunchBlock(this, model))
        }
    }

    /**
     * Put new advertising supportLine into list.
     *
     * @param entity support line
     */
    override suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity) {
        // Drops the cloud entity cached under the same id, so the map no longer keeps a cloud copy
        // of a line that is now shown as advertising.
        if (searchedLinesEntity[entity.id] != null) {
            searchedLinesEntity.remove(entity.id)
        }
        val supportLineModel = AdvertisingSupportLineModel(entity)
        removeItems(synchronizedItemsList.filter {
            it.id == entity.id
        }) {
            // Once the advertising model is added, the header filter is recomputed, so the
            // advertising header shows as soon as its section has a line.
            updateItems(listOf(supportLineModel)) {
                makeHeadersPredicate()
            }
        }
    }

    /**
     * Updates list with receive supportLine list.
     */
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // On connect, an empty query reloads local data, and a non-empty query reruns the cloud
        // search from the first page. Only this branch refreshes the unread counter.
        if (connectionState == ConnectionState.CONNECTED) {
            if (currentSearchQuery.isEmpty()) updateList() else makeCloudSearch(false)
            updateUnreadCounter()
        }
        // On disconnect, only the local list is reloaded; cloud results are not requested. Other
        // connection states change nothing.
        if (connectionState == ConnectionState.DISCONNECTED) {
            updateList()
        }
    }

    /**
     * Tracking user subscribed or updated subscriptions state.
     */
    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {
        // The base class handles the subscription change first. The header filter is then
        // recomputed on this fragment's context, because the change can move a line into or out of
        // a section.
        super.onUpdateLineSubscription(supportLineID, subscriptionState)
        withContext(coroutineContext) {
            makeHeadersPredicate()
        }
    }

    /**
     * Tracking user subscribed or updated subscriptions state.
     */
    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {
        super.onDeleteLineSubscription(supportLineID, subscriptionState, isFake)
        // updateList is not joined, so the header pass below runs on the items as they are now;
        // updateList recomputes the headers again when its reload ends.
        updateList()
        withContext(coroutineContext) {
            makeHeadersPredicate()
        }
    }

    /**
     * Receives list of found results from the server
     */
    private suspend fun findCloudLinesAndShow(
        excludeSupportLineIds: Collection<String>,
        lastSupportLineId: String?,
        searchQuery: String?
    ) {
        // Returns true when the window is hidden or the fetch reports cancellation; in that case
        // nothing is shown and synchronizedItemsList is left as it was.
        val isCanceled = withContext(bgDispatcher) {
            if (!navigator.isWindowShowing()) return@withContext true
            // Fetches the next page of cloud lines into searchedLinesEntity and foundSupportLines.
            if (findCloudLinesAndShowIsCanceled(this, excludeSupportLineIds, lastSupportLineId ?: "", searchQuery))
                return@withContext true

            // Add all searched lines in single list
            foundSupportLines.putAll(excludeSupportLineIds.mapNotNull {
                searchedLinesEntity[it]
            }.map {
                CloudReceivedSupportLineModel(it)
            }.associateBy {
                it.id
            })

            false
        }

        if (isCanceled) return

        // New list = found header (added only if missing) + current items + all found models. For
        // [A1, advHeader, R1, connHeader] and found [C1, C2] it becomes [foundHeader, A1,
        // advHeader, R1, connHeader, C1, C2].
        val newLines = arrayListOf<ISupportLineListItem>().apply {
            // Add section header for found lines if it is missing
            if (synchronizedItemsList.firstOrNull { it.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER } == null) {
                add(SectionHeaderModel(
                    localeService.tr("list.section_header.found_lines"),
                    IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER
                ))
            }
            addAll(synchronizedItemsList)
            addAll(foundSupportLines.values)
        }

        updateItems(newLines) {
            withContext(this@ListLinesSearchableFragment.coroutineContext) {
                synchronizedItemsList.clear()
                synchronizedItemsList.addAll(newLines)
                // The list is replaced, so the current selection is re-applied before the headers
                // are recomputed.
                controller?.selectItem(selectedItem)
                makeHeadersPredicate()
            }
        }
    }

    /**
     * Makes a cloud search for found channel in service.
     */
    private fun makeCloudSearch(isMoreItems: Boolean) {
        // Only one cloud search runs at a time: the previous job is cancelled before the new one
        // is launched.
        searchJob?.cancel()
        searchJob = launch {
            controller?.setViewHolderProgressIndicator()
            // Set to null after its first call, so the search body runs at most once, whether it
            // is started from the removeItems callback or from the call below.
            var updateCloudLines: (suspend () -> Unit)? = {
                if (navigator.isWindowShowing()) {
                    // A fresh search starts from the first page. Loading more passes the last id. Null
                    // becomes "".
                    val lastSupportLineId = if (isMoreItems) lastSupportLineIdInSearchedList ?: "" else ""
                    // A fresh search clears the paging id and the cached entities, so results from
                    // an earlier query cannot be selected or paged from.
                    if (!isMoreItems) {
                        lastSupportLineIdInSearchedList = null
                        searchedLinesEntity.clear()
                    }

                    findCloudLinesAndShow(
                        excludeSupportLineIds = emptyList(),
                        lastSupportLineId = lastSupportLineId,
                        searchQuery = currentSearchQuery
                    )
                }
            }

            // Remove previously found cloud lines before the new search
            if (!isMoreItems)
                // Only a fresh search removes old cloud models, and only when some exist.
                // Otherwise the search runs directly below.
                synchronizedItemsList.filterIsInstance<CloudReceivedSupportLineModel>()
                    .takeIf { it.isNotEmpty() }
                    ?.map { it as ISupportLineListItem }
                    ?.let {
                        removeItems(it) {
                            updateCloudLines?.invoke()
                            updateCloudLines = null
                        }
                    }

            updateCloudLines?.invoke()
            updateCloudLines = null
        }
    }

    override fun makeSearch(query: String, forceSearch: Boolean) {
        //make search contact by name and display result in view

        val trimmedQuery = query.trim()
        // The query is trimmed before the comparison, so "  abc " after "abc" does nothing unless
        // forceSearch is set.
        if (currentSearchQuery == trimmedQuery && !forceSearch) return
        currentSearchQuery = trimmedQuery
        currentPageState?.contactListSearchText = trimmedQuery
        lastSupportLineIdInSearchedList = null
        searchJob?.cancel()
        // Paging id, running job and found results are all reset before the new search starts, so
        // nothing from the previous query is mixed in.
        foundSupportLines.clear()

        // An empty query goes back to local data, and any other query searches the cloud from the
        // first page. In both cases the filter is rebuilt at once on the current items.
        if (currentSearchQuery.isEmpty()) updateList() else makeCloudSearch(false)
        setupSearchableFilterList()

        // Closes the chat only when the controller reports that the selection can no longer be
        // selected. A missing controller gives null, not false, so the chat stays open.
        if (controller?.selectItem(selectedItem) == false) {
            closeChat()
        }
    }

    override fun onDestroy() {
        // Cancels the search and releases it before the base teardown runs.
        searchJob?.cancel()
        searchJob = null
        super.onDestroy()
    }

    // Paging only applies while a query is active; with an empty query, scrolling to the end loads
    // nothing.
    override fun loadMoreItems() {
        if (currentSearchQuery.isNotEmpty()) makeCloudSearch(true)
    }

    /**
     * Shows each section header only when its section has items.
     */
    internal fun makeHeadersPredicate() {

        // Filter for connectedHeaderItem

        val connectedLineItem = controller?.items?.firstOrNull {
            // Waiting advertising lines count as connected, so either type keeps the connected
            // header visible.
            it.type == IBaseSupportLineListItem.Type.CONNECTED_LINE
                    || it.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE
        }

        if (connectedLineItem != null) {
            // or() lets the header pass whatever the search text is, and the else branch's and()
            // hides it. Each call wraps the current predicate again, so repeated calls nest until
            // makeSearchablePredicate replaces it.
            predicate = predicate.or {
                it.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER
            }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER }
        }

        // Filter for advertisingHeaderItem

        val advertisingLineItem = controller?.items?.firstOrNull {
            it.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE
        }

        // The advertising header shows only when at least one ADVERTISING_LINE exists in the
        // controller's items.
        if (advertisingLineItem != null) {
            predicate = predicate.or {
                it.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER
            }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER }
        }

        // Filter for foundHeaderItem

        val cloudLineItem = controller?.items?.firstOrNull {
            it.type == IBaseSupportLineListItem.Type.CLOUD_LINE
        }

        // The found-lines header shows only when the controller holds at least one CLOUD_LINE.
        if (cloudLineItem != null) {
            predicate = predicate.or {
                it.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER
            }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER }
        }

        controller?.setFilter(predicate)
    }

    /**
     * Creates and add filter with basic of user search request.
     */
    internal fun setupSearchableFilterList() {
        //add implement filter function with search request
        makeSearchablePredicate()
        // The search-only predicate is applied first, because the header pass below reads
        // controller.items before it adds its header terms.
        controller?.setFilter(predicate)

        // Hide headers of empty sections
        makeHeadersPredicate()
    }

    /**
     * Filters lines by title or subtitle.
     */
    private fun makeSearchablePredicate() {
        //make search predicate by contains values and set it to view.
        predicate = Predicate {
            // Case-insensitive substring match on the title, and on the subtitle only for
            // BaseSupportLineListItem. An empty query matches every item, because contains("") is
            // always true.
            it.title.contains(currentSearchQuery, true) ||
                    (it is BaseSupportLineListItem && it.subtitle.contains(currentSearchQuery, true))
        }
    }

    companion object {
        private const val TAG = "ListLinesSearchableFragment"
    }

    // The five parameters of create match the constructor's @Assisted parameters in name and type,
    // which assisted injection requires.
    @AssistedFactory
    interface Factory {
        fun create(
            navigator: IChatNavigator,
            openChatExecutor: ICallbackOpenChatExecutor?,
            initialSelectionID: String?,
            currentPageState: ChatPageState?,
            selectLineCallback: ((ISupportLineListItem?) -> Unit)?
        ): ListLinesSearchableFragment
    }
}
