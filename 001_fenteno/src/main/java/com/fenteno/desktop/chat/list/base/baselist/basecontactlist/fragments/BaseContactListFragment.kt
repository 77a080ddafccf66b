/*
 * Base class for a contact list fragment. It links list loading, restoring the selection, the
 * context menu and application events to the simple-list lifecycle. onBeforeShow refreshes the
 * list and restores the scroll value from the page state, and onAfterHide saves that value back,
 * then drops the controller and the sync channel. Event callbacks either reload the list or launch
 * background work that subclasses define. The doOn* sync handlers match items by their
 * IBaseListItem id and change synchronizedItemsList only inside the fragment's own coroutine
 * context.
 */
package com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments

import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.core.interfaces.IBaseListItem
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.DeleteFileEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener

import javafx.scene.control.ContextMenu

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseContactListFragment<TController : BaseContactListController<*, *, TModel>, TModel>(
        protected var initialSelectionID: String? = null,
        private val navigator: IChatNavigator,
        var currentPageState: ChatPageState?,
        protected val appEventService: IApplicationEventService,
        val localeService: ILocale,
        val lastMessageModelFabric: ILastMessageModelFabric
) : BaseSimpleListFragment<TController, TModel>(),
        ChatWasOpenAppEventListener, XmppConnectionStateListener, DeviceEventChangeListener,
        HideContextMenuEventListener, DeleteFileEventListener, FileUpdateEventListener, IScreenDpiChangeListener,TypingContactListener
        {

    var isActiveContactsList: Boolean = false
    open val listContextMenuBuilder: ContactsContextMenuBuilder<TModel>? = null

    // Passed to updateList on every onBeforeShow; the connection and DPI handlers always pass
    // false.
    var skipLoadListData: Boolean = false;

    // Registers this fragment for application events; onDestroy removes the registration, so the
    // two calls must stay paired.
    protected open fun bindListeners() {
        appEventService.addEventListener(this)
    }

    abstract fun setContextMenuActions(item: TModel): ContextMenu?

    override fun onBeforeShow() {
        super.onBeforeShow()

        // init context menu builder
        listContextMenuBuilder?.onBeforeShow()

        // The list is refreshed before the scroll value is restored, so the controller scrolls the
        // freshly shown list.
        updateList(skipLoadListData)

        // Falls back to 0.0 (the top) when there is no page state or nothing was saved.
        controller?.setListVvalue(currentPageState?.contactListVvalue?:0.0)

    }

    // Tears down the showing state; the scroll value must be read before controller is set to null
    // below, or 0.0 would be stored instead.
    override fun onAfterHide() {

        // remove context menu builder
        listContextMenuBuilder?.onDestroy()

        // save vvalue in page state
        currentPageState?.let {
            it.contactListVvalue = controller?.getListVvalue() ?: 0.0
        }

        controller?.clearCellFactory()

        // After this, every controller?. call in the event handlers does nothing until the
        // fragment is shown again.
        controller = null

        destroySyncChannel();

        super.onAfterHide()
    }


    // Calls the hide teardown itself, so destroying a fragment that was never hidden still saves
    // the scroll value and closes the sync channel.
    override fun onDestroy() {
        // remove event listener
        appEventService.removeEventListener(this);
        controller?.clearCellFactory()

        onAfterHide()
        super.onDestroy()
    }

    // A DPI change forces a full reload so cells are rebuilt at the new scale.
    override fun onScreenDPIChange() {
        updateList(false)
    }





    abstract fun updateList(skipUpdateList:Boolean = false): Job?


    open suspend fun loadListData() {
        getLocalListData()
        return
    }

    protected abstract suspend fun getLocalListData()




    // Restores the selection after a load by searching, on the background dispatcher, for the
    // element whose id equals the selected item's id. A match clears initialSelectionID and is
    // selected on the fragment's context; otherwise the controller's selection is cleared.
    override fun onListLoaded() {
        launch(bgDispatcher) {
            val potentialNewSelectedItem = synchronizedItemsList.firstOrNull { (it as? IBaseListItem)?.id == (selectedItem as? IBaseListItem)?.id }
            potentialNewSelectedItem?.let {
                // found item matching current selection, select this item in list

                // clear init selection id
                initialSelectionID = null

                // select item
                withContext(this@BaseContactListFragment.coroutineContext) {
                    selectContact(it)
                }
            } ?: run {
                withContext(this@BaseContactListFragment.coroutineContext) {
                    controller?.selectItem(null)
                }
            }
        }
        // Runs right after the launch, not after the selection job finishes.
        super.onListLoaded()
    }


    // isFirstConnectionAfterStart is not used here.
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {

        // skip unless xmpp was connected or disconnected
        if (connectionState != ConnectionState.DISCONNECTED && connectionState != ConnectionState.CONNECTED) {
            return
        }

        // on xmpp was connected or xmpp was disconnected
        updateList(false)

        // update context menu
        withContext(coroutineContext) {
            // Rebuilds the menu for the current selection on the fragment's context, since the
            // available actions may depend on the connection.
            repaintContextMenu()
        }
    }

    // KEY EVENTS


    fun onKeyEnterPressed() {
        // Only fires an event; whichever listener handles ChatMessageSendAppEvent does the
        // sending.
        appEventService.fireEvent(ChatMessageSendAppEvent())
    }

    fun onKeyboardPaste() {
        appEventService.fireEvent(InsertFromBufferAppEvent())
    }

    // Runs on the fragment's default context, because the menu rebuild touches the UI.
    override fun onChangeDevices(): Job = launch {
        controller?.checkAndRepaintContextMenu()
    }









    // Returns null when nothing is selected; otherwise the subclass builds the menu for that item.
    fun repaintContextMenu(): ContextMenu? {
        return selectedItem?.let {
            setContextMenuActions(it)
        }
    }

    fun isContextMenuShowing(): Boolean {
        return this.listContextMenuBuilder?.isShowing ?: false
    }

    // HIDE CONTEXT MENU EVENT
    override fun onHideContextMenuEventListener() {
        // Closes only a menu that is showing, so repeated hide events do nothing.
        if (this.listContextMenuBuilder?.isShowing == true) {
            this.listContextMenuBuilder?.closeContextMenu()
        }
    }


    // Typing Events
    abstract fun startContactTyping(typingModel:TypingModel): Job
    abstract fun stopContactTyping(typingModel:TypingModel): Job
    abstract suspend fun clearTypingOnListItems(doAfter:(suspend () -> Unit)?)

    // The returned Job is ignored; the typing update runs on its own.
    override fun startTypingEvent(event: StartTypingEvent) {
        startContactTyping(event.contactModel)
    }

    override fun stopTypingEvent(event: StopTypingEvent) {
        stopContactTyping(event.contactModel)
    }
            // Last message events
    abstract fun findContactById(contactId: String): TModel?

    /** Update last message of list item with given id  */
    abstract suspend fun updateLastMessageInListItem(itemId: String, doAfterUpdate:(suspend () -> Unit)? = null)

    abstract suspend fun getNewLastMessageInListItem(itemId: String): TModel?

    abstract fun getContactUnreadCount(item: TModel): Int


    /** After file was deleted, update last message of this contact  */
    override fun onDeleteFileEvent(contactId: String) {
        // The contact id is used as the list item id whose last message is refreshed.
        launch(bgDispatcher) {
            updateLastMessageInListItem(contactId)
        }
    }

    /** After update file info, need to update last message where need to update file info  */
    override fun onFileUpdate(event: FileUpdateEvent) {
        launch(bgDispatcher) {
            // The chat id of the updated file selects the list item to refresh.
            updateLastMessageInListItem(event.chatId)
        }
    }

    // Sync list events
    override suspend fun doOnUpdateItems(updateList: List<TModel>) {
        // Splits incoming items by id into ones already in the list, which are assigned in place,
        // and new ones, which are appended. For example, with a list of ids a,b and an update of
        // a,c, a is assigned and c is added at the end.
        val listToAssign: MutableList<TModel> = ArrayList<TModel>()
        val listToAdd: MutableList<TModel> = ArrayList<TModel>()

        updateList.forEach { updateItem ->
            var findItemInList = synchronizedItemsList.firstOrNull {
                (it as? IBaseListItem)?.id == (updateItem as? IBaseListItem)?.id
            }

            if (findItemInList != null) {
                listToAssign.add(updateItem)
            } else {
                listToAdd.add(updateItem)
            }
        }

        // The lookup above runs on the caller's context; only the changes switch to the fragment
        // context.
        withContext(coroutineContext) {
            synchronizedItemsList.addAll(listToAdd)
            listToAssign.forEach { assignListItem(it) }
        }
    }

    // Removes every element whose id matches each given item, so duplicate ids all go.
    override suspend fun doOnRemoveItems(removeList: List<TModel>) {
        withContext(coroutineContext) {
            if (removeList.isEmpty()) {
                return@withContext
            }
            removeList.forEach { itemToRemove ->
                synchronizedItemsList.removeIf { (it as IBaseListItem).id == (itemToRemove as IBaseListItem).id }
            }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<TModel>) {
        // replace list items
        withContext(coroutineContext) {
            // Replaces the whole content in one step instead of adding and removing items one by
            // one.
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            synchronizedItemsList.clear()
        }
    }

    // Both helpers wrap the list in an update model, attach the callback as doAfter, and queue it
    // with emitNewItemsToList instead of changing the list directly.
    suspend fun removeItemsExceptList(removeItemsExceptList:List<TModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItemsExceptList(removeItemsExceptList).apply { doAfter = doAfterUpdate })
    }

    suspend fun removeExceptAndUpdateItems(newList: List<TModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItemsExceptListAndUpdate(newList).apply { doAfter = doAfterUpdate })
    }

    // Keeps only the elements whose ids appear in exceptList. For example, current a,b,c and
    // except b give a diff of a,c, which are removed. If no id is shared, the diff equals the
    // current ids and the list is simply cleared.
    override suspend fun doOnRemoveItemsExceptList(exceptList:List<TModel>){

        val currentListIds = synchronizedItemsList.map { (it as IBaseListItem).id }
        val exceptIds = exceptList.map { (it as IBaseListItem).id }

        val diff = currentListIds.minus(exceptIds)

        if(diff == currentListIds){
            withContext(coroutineContext){
                synchronizedItemsList.clear()
            }
        } else {
            withContext(coroutineContext){
                diff.forEach { diffItem ->
                    synchronizedItemsList.removeIf { (it as IBaseListItem).id == diffItem  }
                }
            }
        }

    }

}
