/*
 * Base for contact-list screens that keeps a synchronized list of models in step with lifecycle,
 * connection, device, file, typing and context-menu events. Subclasses supply loading, typing
 * display, last-message lookups and menu building, and this base wires them to the events it
 * listens for. onBeforeShow restores the scroll position and refreshes the list. onAfterHide saves
 * the position and releases the controller and sync channel. The doOn* handlers match items by
 * IBaseListItem id, and they change the list only inside the fragment's own coroutine context.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.data.services.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.DeleteFileEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.data.services.typing.data.TypingModel
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.custom.contextmenu.lists.ContactsContextMenuBuilder
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener

import javafx.scene.control.ContextMenu

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * initialSelectionID is cleared once the selected item is found again after a load.
 * currentPageState carries the list's scroll value between hide and show.
 */
abstract class BaseContactListFragment<
        TController : BaseContactListController<*, *, TModel>,
        TFragment : IParentFragment, TModel>(
    protected var initialSelectionID: String? = null,
    private val navigator: IMainWindowFragmentNavigator,
    var currentPageState: ChatPageState?

) : BaseSimpleListFragment<TController, TFragment, TModel>(),
    ChatWasOpenAppEventListener,
    XmppConnectionStateListener,
    DeviceEventChangeListener,
    HideContextMenuEventListener,
    DeleteFileEventListener,
    FileUpdateEventListener,
    IScreenDpiChangeListener,
    TypingContactListener {

    /**
     * lateinit, so it must be injected before bindListeners or onDestroy run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var typingInteractor: ITypingInteractor

    val lastMessageModelFabric = LastMessageModelFabric()

    var isActiveContactsList = false

    /**
     * Null by default, so every menu call here is skipped unless a subclass overrides it.
     */
    open val listContextMenuBuilder: ContactsContextMenuBuilder<TModel>? = null

    /**
     * Passed to updateList as skipUpdateList on each onBeforeShow.
     */
    var skipLoadListData = false

    /**
     * onDestroy undoes this registration with removeEventListener.
     */
    protected open fun bindListeners() {
        appEventsInteractor.addEventListener(this)
    }

    protected abstract fun updateList(skipUpdateList: Boolean = false) : Job?

    protected abstract suspend fun getLocalListData()

    abstract fun setContextMenuActions(item: TModel): ContextMenu?

    override fun onBeforeShow() {
        super.onBeforeShow()
        listContextMenuBuilder?.onBeforeShow()
        // Refresh first, then restore the scroll value; with no page state the list starts at 0.0,
        // the top.
        updateList(skipLoadListData)
        controller?.listVvalue = currentPageState?.contactListVvalue ?: 0.0
    }

    override fun onAfterHide() {
        // The scroll value must be read here, before controller is set to null a few lines below;
        // after that it would always be saved as 0.0.
        listContextMenuBuilder?.onDestroy()
        currentPageState?.apply {
            contactListVvalue = controller?.listVvalue ?: 0.0
        }
        controller?.clearCellFactory()
        controller = null
        destroySyncChannel()
        super.onAfterHide()
    }

    override fun onDestroy() {
        appEventsInteractor.removeEventListener(this)
        controller?.clearCellFactory()
        // Repeats the hide cleanup. If the fragment is already hidden, controller is null here, so
        // the page state's scroll value is written as 0.0.
        onAfterHide()
        super.onDestroy()
    }

    override fun onScreenDPIChange() {
        updateList()
    }

    open suspend fun loadListData() {
        getLocalListData()
    }

    override fun onListLoaded() {
        // The id search runs on bgDispatcher, and selection changes go back to the fragment
        // context. If the previously selected id is found (say "a" is still in the reloaded list),
        // that item is reselected and initialSelectionID is dropped. Otherwise the selection is
        // cleared.
        launch(bgDispatcher) {
            val contactToSelect = getSynchronizedItemsList().find {
                (it as? IBaseListItem)?.id == (selectedItem as? IBaseListItem)?.id
            }
            if (contactToSelect != null) {
                initialSelectionID = null
                withContext(this@BaseContactListFragment.coroutineContext) {
                    selectContact(contactToSelect)
                }
            } else withContext(this@BaseContactListFragment.coroutineContext) { controller?.selectItem(null) }
        }
        // Runs at once, without waiting for the launched search above.
        super<BaseSimpleListFragment>.onListLoaded()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        when (connectionState) {
            // Only these two states refresh the list and rebuild the menu; every other state is
            // ignored.
            ConnectionState.DISCONNECTED, ConnectionState.CONNECTED -> {
                updateList()
                withContext(coroutineContext) {
                    repaintContextMenu()
                }
            }
            else -> {}
        }
    }

    /**
     * Forwards the key as an app event, so listeners outside this list handle the send.
     */
    fun onKeyEnterPressed() {
        appEventsInteractor.fireEvent(ChatMessageSendAppEvent())
    }

    fun onKeyboardPaste() {
        appEventsInteractor.fireEvent(InsertFromBufferAppEvent())
    }

    override fun onChangeDevices() : Job {
        return launch {
            controller?.checkAndRepaintContextMenu()
        }
    }

    /**
     * Returns the built menu, or null when nothing is selected.
     */
    fun repaintContextMenu() =
        selectedItem?.let {
            setContextMenuActions(
                it
            )
        }

    fun isContextMenuShowing(): Boolean = listContextMenuBuilder?.isShowing() ?: false

    override fun onHideContextMenuEventListener() {
        // Closing is only attempted while the menu is open.
        if (listContextMenuBuilder?.isShowing() == true) {
            listContextMenuBuilder?.closeContextMenu()
        }
    }

    abstract fun startContactTyping(typingModel: TypingModel): Job

    abstract fun stopContactTyping(typingModel: TypingModel): Job

    abstract suspend fun clearTypingOnListItems(doAfter: (suspend () -> Unit)?)

    override fun startTypingEvent(event: StartTypingEvent) {
        // The Job returned by the subclass is not awaited.
        startContactTyping(event.contactModel)
    }

    override fun stopTypingEvent(event: StopTypingEvent) {
        stopContactTyping(event.contactModel)
    }

    abstract fun findContactById(contactId: String): TModel?

    abstract suspend fun updateLastMessageInListItem(
        itemId: String,
        doAfterUpdate: (suspend () -> Unit)? = null
    )

    abstract suspend fun getNewLastMessageInListItem(itemId: String): TModel?

    abstract fun getContactUnreadCount(item: TModel): Int

    /**
     * The contact id is used as the list item id whose last message is refreshed.
     */
    override fun onDeleteFileEvent(contactId: String) {
        launch(bgDispatcher) {
            updateLastMessageInListItem(contactId)
        }
    }

    override fun onFileUpdate(event: FileUpdateEvent) {
        launch(bgDispatcher) {
            updateLastMessageInListItem(event.chatId)
        }
    }

    /**
     * Splits incoming items by whether their id is already listed. With list ids [a, b] and
     * updates [b, c], b is assigned in place and c is appended. The search runs outside the UI
     * context, and only the mutation below runs inside it.
     */
    override suspend fun doOnUpdateItems(updateList: List<TModel>) {
        val listToAssign = mutableListOf<TModel>()
        val listToAdd = mutableListOf<TModel>()

        for (updateItem in updateList) {
            val isContactInList = getSynchronizedItemsList().find {
                (it as? IBaseListItem)?.id == (updateItem as? IBaseListItem)?.id
            } != null
            if (isContactInList) listToAssign.add(updateItem)
            else listToAdd.add(updateItem)
        }
        withContext(coroutineContext) {
            getSynchronizedItemsList().addAll(listToAdd)
            for (assignItem in listToAssign) {
                assignListItem(assignItem)
            }
        }
    }

    /**
     * Every entry whose id matches an item to remove is dropped; ids not in the list change
     * nothing.
     */
    override suspend fun doOnRemoveItems(removeList: List<TModel>) {
        withContext(coroutineContext) {
            if (removeList.isNotEmpty()) {
                for (itemToRemove in removeList) {
                    getSynchronizedItemsList().removeIf { (it as IBaseListItem).id == (itemToRemove as IBaseListItem).id }
                }
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<TModel>) {
        withContext(coroutineContext) {
            doOnUpdateAllBlock(newList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            super.doOnRemoveAllItems()
        }
    }

    suspend fun removeItemsExceptList(
        removeItemsExceptList: List<TModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        // The list holds the items to keep. doAfter runs once the update has been applied.
        val list = UpdateSynchronizedListModel.RemoveItemsExceptList<TModel>(removeItemsExceptList)
        list.doAfter = doAfterUpdate
        emitNewItemsToList(list)
    }

    suspend fun removeExceptAndUpdateItems(
        newList: List<TModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        // Same as removeItemsExceptList, but newList also supplies the updated items that are
        // kept.
        val update = UpdateSynchronizedListModel.RemoveItemsExceptListAndUpdate<TModel>(newList)
        update.doAfter = doAfterUpdate
        emitNewItemsToList(update)
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<TModel>) {
        val currentListIds = getSynchronizedItemsList().map { (it as IBaseListItem).id }
        val exceptIds = exceptList.map { (it as IBaseListItem).id }
        // Ids to drop are the current ids minus the kept ones. With current [a, b, c] and except
        // [b], diff is [a, c].
        val diff = currentListIds - exceptIds.toSet()
        // Equal means nothing is kept, for example an empty or disjoint except list, so the whole
        // list is cleared in one call. An already empty list also takes this branch.
        if (diff == currentListIds) {
            withContext(coroutineContext) {
                getSynchronizedItemsList().clear()
            }
        } else {
            withContext(coroutineContext) {
                for (diffItem in diff) {
                    getSynchronizedItemsList().removeIf { (it as IBaseListItem).id == diffItem }
                }
            }
        }
    }
}
