/*
 * Shows support lines from local storage (advertising lines and connected lines, each followed by
 * its section header), filters them by the current search query and, while a query is set, appends
 * lines found in the cloud page by page. makeSearch stores the trimmed query and resets paging
 * state. It then either reloads local data or starts a cloud search, and reapplies a filter
 * predicate built from the query plus header-visibility rules. Cloud results build up in
 * foundSupportLines across pages and are appended after the current items. searchJob is cancelled
 * before each new search starts, and XMPP connection and subscription callbacks reload the list or
 * repeat the search, then recompute which headers are visible.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.custom.contextmenu.lists.ContactsContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.AdvertisingSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.BaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.CloudReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.SectionHeaderModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.function.Predicate

import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * navigator is kept as a field as well as being passed to the base class, because selectContact
 * asks it whether a chat is already showing.
 */
class ListLinesSearchableFragment(
    private val navigator: IMainWindowFragmentNavigator,
    openChatExecutor: ICallbackOpenChatExecutor?,
    initialSelectionID: String?,
    currentPageState: ChatPageState?,
    selectLineCallback: ((ISupportLineListItem) -> Unit)?,
) : DefaultListLinesFragment<ListLinesSearchableController, ListLinesSearchableFragment>(navigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback),
    IListSearchable,
    XmppSupportLineMessageReadEvent,
    XmppSupportLineListener,
    XmppUpdateAgentListener,
    XmppUpdateCounterpartListener {

    /**
     * Created by createController. Because it is nullable, every controller call uses ?. and does
     * nothing before the controller exists.
     */
    override var controller: ListLinesSearchableController? = null
    /**
     * Holds the trimmed query. An empty value means no search: loadMoreItems then does nothing,
     * and a reconnect reloads local data instead of searching the cloud.
     */
    override var currentSearchQuery: String = ""
    /**
     * Paging cursor for the cloud search: the id of the last cloud line received. makeSearch
     * resets it to null so a new query starts from the first page, and a page with no results
     * leaves it unchanged.
     */
    private var lastSupportLineIdInSearchedList: String? = null
    private var searchJob: Job? = null

    /**
     * Cloud entities by id. An entry is dropped when the same line arrives as an advertising line.
     */
    private var searchedLinesEntity = HashMap<String, CloudReceivedSupportLineEntity>()
    /**
     * A LinkedHashMap keeps found lines in the order their pages arrived. A repeated id replaces
     * the model without moving it.
     */
    private val foundSupportLines = LinkedHashMap<String, CloudReceivedSupportLineModel>()

    /**
     * The extractor makes the list report an update whenever an item's redraw observable changes,
     * not only on add or remove.
     */
    override val synchronizedItemsList: ObservableList<ISupportLineListItem> =
        FXCollections.observableArrayList<ISupportLineListItem> { arrayOf(it.redraw) }

    override val listContextMenuBuilder: ListLinesContextMenuBuilder = ListLinesContextMenuBuilder(navigator).also {
        // Menu events are cast to the line-specific event type before they are handled.
        it.setOnMenuEvent { event: ContactsContextMenuBuilder.BaseContextMenuEvent ->
            onContextMenuEvent(event as ListLinesContextMenuBuilder.ContextMenuEvent)
        }
    }

    init {
        ConnectApplication.Companion.logicComponent.inject(this)
        bindListeners()
    }

    override fun getNameFragment(): String = javaClass.name

    override fun createController() {
        if (controller == null) {
            controller = ListLinesSearchableController(this)
        }
    }

    /**
     * The query predicate is applied first, and makeHeadersPredicate then extends it and applies
     * it again.
     */
    private fun setupSearchableFilterList() {
        makeSearchablePredicate()
        controller?.setFilter(predicate)
        makeHeadersPredicate()
    }

    /**
     * Matching ignores case, so the query "pay" matches the title "Payments". Subtitles are
     * checked only for BaseSupportLineListItem, and an empty query matches every item because
     * contains("") is true.
     */
    private fun makeSearchablePredicate() {
        predicate = Predicate { filterItem ->
            filterItem.title.contains(currentSearchQuery, true) ||
                    (filterItem is BaseSupportLineListItem && filterItem.subtitle.contains(currentSearchQuery, true))
        }
    }

    /**
     * Each section header is shown when at least one line of its kind is among the controller's
     * items, and hidden otherwise. For example, with no CLOUD_LINE items the found-lines header is
     * excluded even if its title matches the query.
     */
    private fun makeHeadersPredicate() {
        val hasConnectedLine = controller?.getItems()?.find {
            // Waiting advertising lines also count toward the connected section.
            it.type == IBaseSupportLineListItem.Type.CONNECTED_LINE ||
                    it.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE
        } != null
        if (hasConnectedLine) {
            predicate = predicate.or { it.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER }
        }

        val hasAdvertisingLine = controller?.getItems()?.find {
            it.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE
        } != null
        if (hasAdvertisingLine) {
            predicate = predicate.or { it.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER }
        }

        val hasCloudLine = controller?.getItems()?.find {
            it.type == IBaseSupportLineListItem.Type.CLOUD_LINE
        } != null
        if (hasCloudLine) {
            predicate = predicate.or { it.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER }
        } else {
            predicate = predicate.and { it.type != IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER }
        }

        controller?.setFilter(predicate)
    }

    /**
     * Local data is loaded on bgDispatcher, and then, back in the launching context, the
     * placeholder is set and the headers are recomputed.
     */
    override fun updateList(skipUpdateList: Boolean): Job = launch {
        withContext(bgDispatcher) {
            getLocalListData()
        }
        setPlaceholderText()
        makeHeadersPredicate()
    }

    override suspend fun getLocalListData() = withContext(bgDispatcher) {
        // Items are added in this order: advertising lines, the advertising header, connected
        // lines, the connected header.
        val newSupportLines = ArrayList<ISupportLineListItem>()
        newSupportLines.addAll(supportLinesInteractor.getAdvertisingSupportLines().map { AdvertisingSupportLineModel(it) })
        newSupportLines.add(SectionHeaderModel(tr("list.section_header.advertising_lines"), IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER))
        val connectedLines = ArrayList<ISupportLineListItem>()
        supportLinesInteractor.getReceivedSupportLines().forEach {
            connectedLines.add(
                ReceivedSupportLineModel(
                    it,
                    lastMessageModelFabric.createLastMessage(
                        supportLinesInteractor.getSupportLineLastMessage(it),
                        ChatContactType.SUPPORT_LINE
                    )
                )
            )
        }
        newSupportLines.addAll(connectedLines)
        newSupportLines.add(SectionHeaderModel(tr("list.section_header.connected_lines"), IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER))
        // Applies the current typing state to received-line models. A null typingText marks the
        // line as not typing.
        typingInteractor.getCurrentTypingList().forEach { typingItem ->
            val item = newSupportLines.find { it.id == typingItem.contactId }
            if (item != null && item is ReceivedSupportLineModel) {
                item.isTyping = typingItem.typingText != null
                item.typingText = typingItem.typingText
            }
        }
        // The selection is reapplied after the rebuild so that it stays highlighted.
        updateItems(newSupportLines) {
            controller?.selectItem(selectedItem)
        }
    }

    private fun setPlaceholderText() {
        // Sets the placeholder only when the list is empty, and does nothing otherwise.
        if (list.isEmpty()) {
            controller?.setViewHolderReceivedLinesEmpty()
        }
    }

    override fun loadMoreItems() {
        // Pagination applies only while a query is active, and it continues from
        // lastSupportLineIdInSearchedList.
        if (currentSearchQuery.isNotEmpty()) {
            makeCloudSearch(true)
        }
    }

    override fun selectContact(
        item: ISupportLineListItem?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        eventAfterSelect: (() -> Unit)?
    ) = launch {
        // The entity is fetched on the background dispatcher before the comparison. A null item
        // gives a null entity.
        val entity = withContext(bgDispatcher) {
            item?.let { supportLinesInteractor.getSupportLineEntity(it.id) }
        }
        // A different item, or a null one, is selected and its chat opened. If there is no
        // executor or no item, the chat is closed instead.
        if (selectedItem != item || item == null) {
            selectedItem = item
            controller?.selectItem(selectedItem)
            if (selectedItem != null) {
                openChatExecutor?.callbackOpenChatByEntity(entity) ?: closeChat().join()
            } else {
                closeChat().join()
            }
            selectedItem?.let {
                selectLineCallback?.invoke(it)
                controller?.selectItem(it)
            }
        } else {
            // Choosing the current item again reopens its chat only if the navigator isn't showing
            // it, and then returns early, so eventAfterSelect is not invoked.
            if (!navigator.isShowingChat(item.id)) {
                openChatExecutor?.callbackOpenChatByEntity(entity)
            }
            selectedItem?.let {
                controller?.selectItem(it)
                selectLineCallback?.invoke(it)
            }
            return@launch
        }
        eventAfterSelect?.invoke()
    }

    override suspend fun onPutLineInList(model: ReceivedSupportLineModel) {
        // Replaces in place: items with the same id are removed, then the model is added, and it
        // is reselected if it was the selected line.
        val destination = synchronizedItemsList.filter { it.id == model.id }

        removeItems(destination) {
            updateItems(listOf(model as ISupportLineListItem)) {
                if (selectedItem?.id == model.id) controller?.selectItem(selectedItem)
            }
        }
    }

    override suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity) {
        // The line is now shown as an advertising line, so its cloud entity is dropped.
        if (searchedLinesEntity[entity.id] != null) {
            searchedLinesEntity.remove(entity.id)
        }
        val model = AdvertisingSupportLineModel(entity)
        val destination = synchronizedItemsList.filter { it.id == entity.id }
        removeItems(destination) {
            updateItems(listOf(model as ISupportLineListItem)) {
                if (selectedItem?.id == entity.id) controller?.selectItem(selectedItem)
            }
        }
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // On connect, the local list is reloaded if there is no query, otherwise the cloud search
        // restarts from the first page, and then the unread counter is updated. A disconnect only
        // reloads the local list.
        if (connectionState == ConnectionState.CONNECTED) {
            if (currentSearchQuery.length == 0) {
                updateList()
            } else {
                makeCloudSearch(false)
            }
            updateUnreadCounter()
        }
        if (connectionState == ConnectionState.DISCONNECTED) {
            updateList()
        }
    }

    override suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
        super.onUpdateLineSubscription(supportLineID, subscriptionState)
        // Headers are recomputed after the base handling so that they follow the changed set of
        // items.
        withContext(coroutineContext) {
            makeHeadersPredicate()
        }
    }

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {
        super.onDeleteLineSubscription(supportLineID, subscriptionState, isFake)
        // The list is reloaded before the headers are recomputed.
        updateList()
        withContext(coroutineContext) {
            makeHeadersPredicate()
        }
    }

    private suspend fun findCloudLinesAndShow(
        excludeSupportLineIds: Collection<String>,
        lastSupportLineId: String?,
        searchQuery: String
    ) {
        val cloudLines = withContext(bgDispatcher) {
            // The ids of every displayed item are passed as exclusions, and lastSupportLineId
            // selects the page.
            supportLinesInteractor.findCloudSupportLines(searchQuery, lastSupportLineId, excludeSupportLineIds)
        }
        if (run {
                // Discards stale results: if the query changed while the request ran, nothing is
                // stored or shown. Otherwise the entities and models are stored and the cursor
                // moves to the id of the last line in the page.
                if (searchQuery != currentSearchQuery) {
                    true
                } else {
                    cloudLines.forEach {
                        searchedLinesEntity[it.id] = it
                        foundSupportLines[it.id] = CloudReceivedSupportLineModel(it)
                    }
                    lastSupportLineIdInSearchedList = cloudLines.lastOrNull()?.id ?: lastSupportLineIdInSearchedList
                    false
                }
            }
        ) return
        // The new list is the found-lines header (when it is not already present), then the
        // current items, then all found models from every page so far.
        val newLines = ArrayList<ISupportLineListItem>()
        val foundLinesHeader = synchronizedItemsList.find { it.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER }
        if (foundLinesHeader == null) {
            val sectionHeaderFoundItem = SectionHeaderModel(tr("list.section_header.found_lines"), IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER)
            newLines.add(sectionHeaderFoundItem)
        }
        newLines.addAll(synchronizedItemsList)
        newLines.addAll(foundSupportLines.values)
        updateItems(newLines) {
            makeHeadersPredicate()
        }
    }

    private fun makeCloudSearch(isMoreItems: Boolean) {
        // Cancelling the previous job leaves only the latest search running before the progress
        // indicator appears.
        searchJob?.cancel()
        searchJob = launch {
            controller?.setViewHolderProgressIndicator()
            // currentSearchQuery is read when the lambda runs, not when the job is launched. With
            // isMoreItems false the cursor is null, so the search starts from the first page.
            var updateCloudLines: (suspend () -> Unit)? = {
                findCloudLinesAndShow(
                    synchronizedItemsList.map { it.id },
                    if (isMoreItems) lastSupportLineIdInSearchedList else null,
                    currentSearchQuery
                )
            }
            // A fresh search first removes the cloud models from earlier results. If there are
            // none, the search runs directly below.
            if (!isMoreItems) {
                val cloudLines = synchronizedItemsList.filter {
                    it is CloudReceivedSupportLineModel
                }
                if (cloudLines.isNotEmpty()) {
                    // The search runs only once: either from this callback or right below.
                    removeItems(cloudLines) {
                        updateCloudLines?.invoke()
                        updateCloudLines = null
                    }
                }
            }
            updateCloudLines?.invoke()
            updateCloudLines = null
        }
    }

    override fun makeSearch(query: String, forceSearch: Boolean) {
        // Queries are compared after trimming, so "  pay " repeats "pay" and is ignored unless
        // forceSearch is set.
        val trimmedQuery = query.trim()
        if (currentSearchQuery != trimmedQuery || forceSearch) {
            currentSearchQuery = trimmedQuery
            currentPageState?.setContactListSearchText(trimmedQuery)
            lastSupportLineIdInSearchedList = null
            searchJob?.cancel()
            // Found lines are cleared before the new search starts, so results from the previous
            // query are not appended again.
            foundSupportLines.clear()
            if (currentSearchQuery.isEmpty()) {
                updateList()
            } else {
                makeCloudSearch(false)
            }
            setupSearchableFilterList()
            // If the current selection can't be selected under the new filter, the open chat is
            // closed.
            if (controller?.selectItem(selectedItem) == false) {
                closeChat()
            }
        }
    }

    override fun onDestroy() {
        // The running search is cancelled before the base class tears down.
        searchJob?.cancel()
        searchJob = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ListLinesSearchableFragment"
    }
}
