/*
 * Base fragment for a list screen whose items sit in a synchronized list held by the superclass.
 * Selection, keyboard navigation and list loading go through a nullable controller. Every list
 * change is wrapped in an UpdateSynchronizedListModel and passed to emitNewItemsToList. Two actors
 * on the fragment's coroutine context debounce events: one for selection clicks and one for the
 * end of initialization. onBeforeShow starts the controller's list and onAfterHide drops the
 * controller and callback, so controller calls made after hiding do nothing.
 */
package com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments

import com.fenteno.desktop.chat.core.interfaces.IBaseListItem
import com.fenteno.desktop.chat.list.base.baselist.simplelist.controllers.BaseSimpleListController
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListNullableControllerFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import java.util.function.Predicate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
abstract class BaseSimpleListFragment<TController : BaseSimpleListController<*, *, TModel>, TModel> :
    AppBaseSynchronizedListNullableControllerFragment<TModel, TController>() {

    // Selection events are debounced before being passed to the controller
    protected val selectionEventFlow: SendChannel<TModel> = actor(coroutineContext) {
        // With debounce(100), when several models arrive within 100 ms only the last one reaches
        // onContactClick. The controller is read at emit time, so a null controller drops the
        // event.
        channel.consumeAsFlow()
            .debounce(100).collect {
                controller?.onContactClick(it)
            }
    }

    // Fires the pending "initialized and loaded" action once initialization settles
    private val onInitializedEvent: SendChannel<Any?> = actor(coroutineContext, 1) {
        // The buffer holds one element and the setter uses trySend, so extra signals sent while
        // one is pending are dropped instead of blocking the setter.
        channel.consumeAsFlow()
            .debounce(30)
            .collect {
                // The action is read 30 ms after the signal, so an action registered just after
                // the flag flips still runs. If onAfterHide cleared it first, nothing runs.
                actionOnInitializedAndLoaded?.invoke()
            }
    }

    private var actionOnInitializedAndLoaded: (() -> Unit)? = null
    var isInitComplete = false
        set(value) {
            // Only a change from false to true sends a signal. Setting true again sends nothing,
            // and so does setting false.
            if (field != value && value) {
                onInitializedEvent.trySend(null)
            }
            field = value
        }

    var selectedItem: TModel? = null

    fun onInitializedAndLoaded(action: () -> Unit) {
        actionOnInitializedAndLoaded = action
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller?.initList()
        // If initialization finished before this show, the actor will not fire again, so the
        // stored action is invoked directly.
        if (isInitComplete) {
            actionOnInitializedAndLoaded?.invoke()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        actionOnInitializedAndLoaded = null
        // While the controller is null, every controller?. call in this class is skipped.
        controller = null
    }

    open fun onListShow() {

    }

    open fun onListHide() {

    }

    open fun createController() {

    }

    /**
     * The default accepts every item, and subclasses replace it through the protected setter.
     */
    var predicate: Predicate<TModel> = Predicate { _ -> true }
        protected set

    override fun onDestroy() {
        synchronizedItemsList.clear()
        super.onDestroy()
    }

    open fun onListLoaded() {
        if (!isInitComplete) {
            isInitComplete = true
        }
    }

    fun selectNext() {
        // A null result, from no controller or no next item, returns without changing the
        // selection.
        val item = controller?.nextItemModel() ?: return
        selectContact(item = item, eventAfterSelect = {
            controller?.scrollIfNotVisible()
        })
    }

    fun selectPrevious() {
        val item = controller?.prevItemModel() ?: return
        selectContact(item = item, eventAfterSelect = {
            controller?.scrollIfNotVisible()
        })
    }

    abstract fun selectContact(
        item: TModel?,
        escEvent: Boolean = false,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false,
        eventAfterSelect: (() -> Unit)? = null
    ): Job

    override suspend fun assignListItem(item: TModel, index: Int) {
        try {
            // An index of -1 means the position is unknown, so it is looked up by id. For example,
            // with ids [a, b, c] and an item with id b, ind is 1. If no id matches, ind is null
            // and nothing is written. A model that is not an IBaseListItem throws here and is only
            // logged below.
            val ind = if (index == -1) {
                synchronizedItemsList.indexOfFirst {
                    (it as IBaseListItem).id == (item as IBaseListItem).id
                }.takeIf { it != -1 }
            } else index

            ind?.let {
                // The list is written on the JavaFX thread. The write is skipped when the index is
                // past the end or the stored item is already equal.
                withContext(Dispatchers.JavaFx) {
                    if (synchronizedItemsList.isNotEmpty()) {
                        if (ind < synchronizedItemsList.size && synchronizedItemsList[ind] != item) {
                            synchronizedItemsList[ind] = item
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logService.debug(
                "BaseSimpleListFragment",
                "Can't assign list item with index $index, list size = ${synchronizedItemsList.size}"
            )
        }
    }

    /**
     * Clears both the local selection and the controller's selection.
     */
    fun deselectList() {
        selectedItem = null
        controller?.selectItem(null)
    }

    open fun getSelectedItemID(): String? {
        return null
    }

    abstract fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    ): Job?

    open fun loadMoreItems() {

    }

    /**
     * Each update method wraps its items in a matching UpdateSynchronizedListModel subtype and
     * attaches doAfterUpdate as doAfter.
     */
    suspend fun updateItems(
        newItems: List<TModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateItems(newItems).apply {
            doAfter = doAfterUpdate
        })
    }

    internal suspend fun updateAll(
        newItems: List<TModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateAll(newItems).apply {
            doAfter = doAfterUpdate
        })
    }

    suspend fun removeItems(
        removedItems: List<TModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItems(removedItems).apply {
            doAfter = doAfterUpdate
        })
    }

    suspend fun removeAllItems(doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveAll<TModel>().apply {
            doAfter = doAfterUpdate
        })
    }
    internal suspend fun findAndUpdateItems(
        predicate: (TModel) -> Boolean,
        doIfOneFound: suspend (item: TModel, index: Int) -> Unit,
        doIfListFound: (suspend (items: List<TModel>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        // The lambdas wrap the optional callbacks, so a missing doIfListFound or doIfNotFound does
        // nothing.
        emitNewItemsToList(
            UpdateSynchronizedListModel.FindAndUpdate(
                predicate,
                { item, index -> doIfOneFound(item, index) },
                { items -> doIfListFound?.invoke(items) }
            ) {
                doIfNotFound?.invoke()
            }
                .apply {
                    doAfter = doAfterUpdate
                })
    }

    val listVvalue: Double
        get() {
            // Returns 0.0 when there is no controller.
            return controller?.getListVvalue() ?: .0
        }

    abstract fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean

    abstract fun clickSelection(item: TModel)
}
