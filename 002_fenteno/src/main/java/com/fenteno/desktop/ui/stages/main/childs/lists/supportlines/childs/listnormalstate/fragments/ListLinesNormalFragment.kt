/*
 * Keeps the normal-state list of support lines in step with the data: it gathers received lines
 * (each with its last message) and advertising lines, marks typing state, leaves out ids in
 * fakeDeletedLines, and then reconciles synchronizedItemsList. Work runs on bgDispatcher, and
 * UI-facing steps switch back to the fragment's coroutineContext. selectedItem is the shared state
 * that every path ends by checking. updateList, onPutLineInList and onPutAdvertisingLineInList all
 * end by correcting the selection through selectContact, which opens or closes the chat and
 * reports the choice to selectLineCallback.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.controllers.ListLinesNormalController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.AdvertisingSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListLinesNormalFragment(
    internal val navigator: IMainWindowFragmentNavigator,
    openChatExecutor: ICallbackOpenChatExecutor?,
    initialSelectionID: String?,
    currentPageState: ChatPageState?,
    selectLineCallback: ((ISupportLineListItem?) -> Unit)?
) : DefaultListLinesFragment<ListLinesNormalController, ListLinesNormalFragment>(navigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback) {
    val nameFragment: String
        get() = ListLinesNormalFragment::class.java.name

    private var controller: ListLinesNormalController? = null
    override fun getController(): ListLinesNormalController? {
        return controller
    }

    override fun setController(controller: ListLinesNormalController?) {
        this.controller = controller
    }

    /**
     * The extractor makes the list fire update events whenever an item's redraw observable
     * changes, so a cell can refresh without the item being removed and added again.
     */
    override val synchronizedItemsList: ObservableList<ISupportLineListItem> = FXCollections.observableArrayList { item -> arrayOf<Observable>(item.redraw) }
    /**
     * Every menu event is cast to ListLinesContextMenuBuilder.ContextMenuEvent, so an event of any
     * other type would throw ClassCastException.
     */
    override val listContextMenuBuilder: ListLinesContextMenuBuilder = ListLinesContextMenuBuilder(navigator).apply {
        setOnMenuEvent {
            onContextMenuEvent(it as ListLinesContextMenuBuilder.ContextMenuEvent)
        }
    }

    override fun createController() {
        // Creates the controller only once; later calls keep the existing instance.
        if (controller == null) controller = ListLinesNormalController(this)
    }

    init {
        // Runs after the property initializers above; injection comes before bindListeners so the
        // injected fields are set when the listeners are bound.
        ConnectApplication.logicComponent.inject(this)
        bindListeners()
    }

    protected override fun updateList(skipUpdateList: Boolean): Job {
        return launch(bgDispatcher) {
            // With skipUpdateList set, the list is emptied and nothing is loaded; in both branches
            // the placeholder and selection are corrected afterwards.
            if (skipUpdateList) removeAllItems {
                updateControllerAfterUpdateList()
            } else withContext(bgDispatcher) {
                loadListData()
                updateControllerAfterUpdateList()
            }
        }
    }

    protected override suspend fun getLocalListData() {
        withContext(bgDispatcher) {
            val newSupportLines = ArrayList<ISupportLineListItem>()
            // Received lines are added before advertising lines, so that is their order in the new
            // list before reconciliation.
            newSupportLines.addAll(
                supportLinesInteractor.getReceivedSupportLines().map {
                    ReceivedSupportLineModel(it,
                        lastMessageModelFabric.createLastMessage(
                            supportLinesInteractor.getSupportLineLastMessage(it), ChatContactType.SUPPORT_LINE))
                }
            )
            newSupportLines.addAll(
                supportLinesInteractor.getAdvertisingSupportLines(true).map {
                    AdvertisingSupportLineModel(it)
                })
            // Typing state is applied only to received models; a typing entry whose typingText is
            // null turns typing off for that line.
            typingInteractor.getCurrentTypingList().forEach { typingItem ->
                val itemModel = newSupportLines.firstOrNull { it.id == typingItem.contactId }
                if (itemModel is ReceivedSupportLineModel) {
                    itemModel.setTyping(typingItem.typingText != null)
                    itemModel.setTypingText(typingItem.typingText)
                }
            }
            // Ids in fakeDeletedLines are dropped even when the interactor still returns them.
            if (fakeDeletedLines.isNotEmpty()) for (item in fakeDeletedLines) newSupportLines.removeIf { it.id == item }
            removeExceptAndUpdateItems(newSupportLines) {
                val listDeletedItems = ArrayList<ISupportLineListItem>()
                for (item in synchronizedItemsList) {
                    // An old item survives only if the new data holds an entry with the same type
                    // and ID, so a received line and an advertising line sharing an ID are treated
                    // as different items.
                    if (newSupportLines.none { it.type == item.type && it.ID == item.ID }) {
                        listDeletedItems.add(item)
                    }
                }
                if (listDeletedItems.isNotEmpty()) removeItems(listDeletedItems)
                // The selected line's unread counter is refreshed after every reload.
                selectedItem?.let { updateUnreadCounter(it.id) }
                // onListLoaded runs on the fragment's own context rather than the background
                // dispatcher.
                withContext(this@ListLinesNormalFragment.coroutineContext) { onListLoaded() }
            }
        }
    }

    private suspend fun updateControllerAfterUpdateList() {
        withContext(coroutineContext) {
            setPlaceholderText()
            // Drop the selection when the selected line is no longer in the list
            val newSelectedItem = if (synchronizedItemsList.firstOrNull { it.id == selectedItem?.id } == null) null else selectedItem
            // When the selected line has vanished, this calls selectContact(null), which takes the
            // deselect path and closes the chat.
            if (selectedItem != newSelectedItem) {
                selectContact(newSelectedItem, false, null, null).join()
            }
        }
    }

    private fun setPlaceholderText() {
        // Empty list with no received lines at all shows the no-connected-lines view; with
        // received lines present but none listed (for example all in fakeDeletedLines) it shows
        // the received-empty view.
        if (list.isEmpty())
            if (supportLinesInteractor.getReceivedSupportLines().isEmpty())
                controller?.setViewHolderNoConnectedLines()
            else controller?.setViewHolderReceivedLinesEmpty()
    }

    override fun selectContact(
        item: ISupportLineListItem?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        eventAfterSelect: (() -> Unit)?
    ): Job {
        return launch(coroutineContext) {
            // Reselecting the current non-null item forwards any linked message to the open chat,
            // reopens the chat only if it is not already shown, and repeats the callbacks, but it
            // returns without calling eventAfterSelect.
            if (selectedItem == item) {
                if (item != null) {
                    linkedMessageEvent?.run {
                        navigator.getCurrentChat()?.getCurrentChatFragment()?.openForwardMessage(this, false)
                    }
                    if (!navigator.isShowingChat(item.id)) {
                        val itemData = withContext(bgDispatcher) {
                            when (item) {
                                is ReceivedSupportLineModel -> supportLinesInteractor.getReceivedSupportLine(item.ID)
                                is AdvertisingSupportLineModel -> supportLinesInteractor.getAdvertisingSupportLine(item.ID)
                                else -> null
                            }
                        }
                        openChatExecutor?.callbackOpenChatByEntity(itemData)
                    }
                    selectedItem?.let {
                        selectLineCallback?.invoke(it)
                        controller?.selectItem(it)
                    }
                    return@launch
                }
            }
            setSelectedItem(item)
            // The entity is null when item is null or is neither model type; a null item then goes
            // to the closing branch below.
            val itemData = withContext(bgDispatcher) {
                when (item) {
                    is ReceivedSupportLineModel -> supportLinesInteractor.getReceivedSupportLine(item.ID)
                    is AdvertisingSupportLineModel -> supportLinesInteractor.getAdvertisingSupportLine(item.ID)
                    else -> null
                }
            }
            controller?.selectItem(selectedItem)
            selectedItem?.let {
                selectLineCallback?.invoke(it)
                openChatExecutor?.callbackOpenChatByEntity(itemData, linkedMessageEvent)
            } ?: run {
                closeChat().join()
                selectLineCallback?.invoke(null)
            }
            // eventAfterSelect is reached only through the full selection path, never on the
            // reselect shortcut.
            eventAfterSelect?.invoke()
        }
    }

    override suspend fun onPutLineInList(model: ReceivedSupportLineModel) {
        // Existing entries with the model's id are removed before the model is added, so the list
        // never holds two entries with that id.
        removeItems(synchronizedItemsList.filter { it.id == model.id }) {
            updateItems(listOf(model)) {
                withContext(coroutineContext) {
                    if (selectedItem?.id != model.id) return@withContext
                    // Deselecting first sets selectedItem to null, so the next call differs from
                    // it and takes the full path, reopening the chat with the new model's data.
                    if (navigator.isShowingChat(model.id))
                        selectContact(null, escEvent = false, linkedMessageEvent = null, eventAfterSelect = null).join()
                    selectContact(
                        model,
                        escEvent = false,
                        linkedMessageEvent = null,
                        eventAfterSelect = null
                    ).join()
                }
            }
        }
    }

    override suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity) {
        val model = AdvertisingSupportLineModel(entity)
        findAndUpdateItems(
            itemsFilter = { it.id == entity.id },
            editItem = { item, _ ->
                if (item != model) {
                    withContext(coroutineContext) {
                        synchronizedItemsList.remove(item)
                        synchronizedItemsList.add(model)
                    }
                }
            },
            onAfterEditItems = { updateItems(listOf(model)) }
        )
        // Selection is refreshed only if this line is selected or its chat is on screen; otherwise
        // the update only touches the list.
        if (selectedItem?.id != entity.id && !navigator.isShowingChat(entity.id)) return
        selectContact(model, false, null, null).join()
    }

    companion object {
        private val TAG = ListLinesNormalFragment::class.java.simpleName
    }
}
