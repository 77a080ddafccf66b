/*
 * Base for list fragments that show a synchronized list of models and forward selection and
 * scrolling to a nullable controller. Every list change is wrapped as an
 * UpdateSynchronizedListModel command and handed to emitNewItemsToList, together with an optional
 * action to run after it. Selections are passed through a debounced actor to the controller's
 * onContactClick. Finishing the first load fires a debounced callback. The controller is used
 * between onBeforeShow, which initializes its list, and onAfterHide, which drops it, so every
 * controller call uses a safe call.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListNullableControllerFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.controllers.BaseSimpleListController
import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem

import java.util.function.Predicate

import javafx.collections.ObservableList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

abstract class BaseSimpleListFragment<TController: BaseSimpleListController<*, *, TModel>, TFragment: IParentFragment, TModel>: AppBaseSynchronizedListNullableControllerFragment<TModel, TController, ChatPageFragment>() {

    abstract fun selectContact(
        item: TModel?,
        escEvent: Boolean = false,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        eventAfterSelect: (() -> Unit)? = null,
    ): Job

    /**
     * Debounced by 100 ms, so only the last model sent within a quiet window reaches
     * onContactClick; two sends 40 ms apart click only the second.
     */
    protected val selectionEventFlow: SendChannel<TModel> = actor(this.coroutineContext) {
        channel.consumeAsFlow()
            .debounce(100)
            .collect {
                controller?.onContactClick(it)
            }
    }

    /**
     * trySend into this capacity-1 actor never suspends; if the buffer is already full, the extra
     * signal is dropped, and the 30 ms debounce folds bursts into one callback.
     */
    private val onInitializedEvent: SendChannel<Any?> = actor(this.coroutineContext, capacity = 1) {
        channel.consumeAsFlow()
            .debounce(30)
            .collect {
                actionOnInitializedAndLoaded?.invoke()
            }
    }

    /**
     * Runs either from the debounced init event or directly in onBeforeShow; it is cleared on
     * hide, so it must be set again for each showing.
     */
    internal var actionOnInitializedAndLoaded: (() -> Unit)? = null

    open fun onListHide(){}

    fun onInitializedAndLoaded(action: () -> Unit){
        actionOnInitializedAndLoaded = action
    }

    var isInitComplete: Boolean = false
        set(value) {
            // Only a false-to-true transition signals; setting true again or setting false sends
            // nothing.
            if (field != value && value)
                onInitializedEvent.trySend(null)
            field = value
        }

    fun selectNext() {
        val nextItem = controller?.nextItemModel()
        nextItem?.let {
            // The trailing lambda is eventAfterSelect, so scrolling happens only after the
            // selection is applied.
            selectContact(it) {
                controller?.scrollIfNotVisible()
            }
        }
    }

    fun selectPrevious() {
        val previousItem = controller?.prevItemModel()
        // Does nothing when there is no controller or no previous item.
        previousItem?.let {
            selectContact(it) {
                controller?.scrollIfNotVisible()
            }
        }
    }

    abstract fun openById(id: String, needAddToClientList: Boolean, linkedMessageEvent : ChatSearchEvents.OpenChatWithSearchEvent? = null) : Job?

    open fun getSelectedItemID() : String ?= null

    open fun loadMoreItems(){

    }

    var selectedItem: TModel? = null
    abstract fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean

    fun deselectList() {
        // Clears the fragment's own selection as well as the controller's, so the two stay in
        // step.
        selectedItem = null
        controller?.selectItem(null)
    }

    open fun createController(){}

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller?.let {
            it.initList()
        }
        // When the list was already loaded earlier, the setter will not fire again, so the
        // callback is invoked here directly.
        if (isInitComplete)
            actionOnInitializedAndLoaded?.invoke()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        actionOnInitializedAndLoaded = null
        // After this, controller calls are no-ops until a controller is assigned again.
        controller = null
    }

    open fun onListShow(){

    }

    override fun onDestroy() {
        // The shared list is emptied before the parent's teardown runs.
        synchronizedItemsList.clear()
        super.onDestroy()
    }

    //Клик по списку
    abstract fun clickSelection(item: TModel)

    open fun onListLoaded(){
        // Only the first call changes state and triggers the init callback.
        if (!isInitComplete){
            isInitComplete = true
        }
    }

    /**
     * Accepts every item by default; only subclasses can replace it.
     */
    var predicate: Predicate<TModel> = Predicate{true}
        protected set

    suspend fun updateItems(newItems: List<TModel>,
                            doAfterUpdate: (suspend  () -> Unit)? = null){
        // Each of these helpers differs only in the command type; the after-update action travels
        // with the command.
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateItems(
                newItems
            ).apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    protected suspend fun updateAll(newItems: List<TModel>,
                                    doAfterUpdate: (suspend  () -> Unit)? = null){
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateAll(
                newItems
            ).apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    override suspend fun assignListItem(item: TModel, index: Int) {
        try{
            // index -1 means the position is looked up by item id
            val indx = if (index == -1) {
                // Matching by id needs both list entries and the item to implement IBaseListItem;
                // otherwise the cast throws and is logged below.
                synchronizedItemsList.indexOfFirst { (it as IBaseListItem).id == (item as IBaseListItem).id }
                    .let { if (it == -1) null else it }
            } else
                index
            // An id that is not in the list leaves the list unchanged.
            if (indx == null)
                return
            withContext(Dispatchers.JavaFx){
                // Checked on the JavaFX thread: with list size 3, index 5 is skipped, and an equal
                // item is not re-set, which avoids a needless change event.
                if (synchronizedItemsList.isNotEmpty() && indx < synchronizedItemsList.size && synchronizedItemsList[indx] != item)
                    (synchronizedItemsList as ObservableList<TModel>).set(indx, item)
            }
        }catch (e: Exception) {
            // Every failure is swallowed here and only logged, with the requested index and the
            // current size.
            LogUtils.debug("BaseSimpleListFragment","Can't assign list item with index $index, list size = ${synchronizedItemsList.size}")
        }
    }

    suspend fun removeItems(removedItems: List<TModel>,
                            doAfterUpdate: (suspend  () -> Unit)? = null){
        emitNewItemsToList(
            UpdateSynchronizedListModel.RemoveItems(
                removedItems
            ).apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    suspend fun removeAllItems(doAfterUpdate: (suspend  () -> Unit)? = null){
        emitNewItemsToList(
            UpdateSynchronizedListModel.RemoveAll<TModel>().apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    protected suspend fun findAndUpdateItems(predicate: (TModel) -> Boolean,
                                             doIfOneFound: suspend  (TModel, Int) -> Unit,
                                             doIfListFound: (suspend (List<TModel>) -> Unit)? = null,
                                             doIfNotFound: (suspend () -> Unit)? = null,
                                             doAfterUpdate: (suspend () -> Unit)? = null){
        // Null optional callbacks are wrapped as lambdas that do nothing, so the command always
        // receives non-null handlers.
        emitNewItemsToList(
            UpdateSynchronizedListModel.FindAndUpdate(
                predicate,
                { item, index -> doIfOneFound(item, index) },
                { doIfListFound?.invoke(it) },
                { doIfNotFound?.invoke() }
            ).apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    /**
     * Returns 0.0 when no controller is attached.
     */
    fun getListVvalue(): Double = controller?.getListVvalue() ?: 0.0
}
