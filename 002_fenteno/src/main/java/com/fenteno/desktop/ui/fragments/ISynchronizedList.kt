/*
 * Defines a list that is kept in step by update commands sent through a coroutine channel.
 * emitNewItemsToList sends a command and creates the channel first if there is none.
 * doOnEachItemsList dispatches a command to the matching handler and then runs its doAfter
 * callback. Implementers supply the list, the channel, the job and channel setup and teardown, and
 * assignListItem, which the default update handlers use for items already present in the list.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.base.utils.LogUtils
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

interface ISynchronizedList<ItemModel> {
    var synchronizedItemsListJob: Job?
    val synchronizedItemsList: ObservableList<ItemModel>
    /**
     * Null until createSyncChannel sets it; emitNewItemsToList creates it on demand.
     */
    var channel: Channel<UpdateSynchronizedListModel<ItemModel>>?

    fun createSyncChannel()
    fun destroySyncChannel()

    /**
     * Each branch catches and logs its own Exception, so a failing handler does not stop doAfter
     * from running or reach the caller.
     */
    suspend fun doOnEachItemsList(updateSynchronizedListModel: UpdateSynchronizedListModel<ItemModel>) {
        when (updateSynchronizedListModel) {
            is UpdateSynchronizedListModel.UpdateAll -> {
                try {
                    doOnUpdateAll(updateSynchronizedListModel.updateAllList)
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel update all data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.UpdateItems -> {
                try {
                    doOnUpdateItems(updateSynchronizedListModel.updateList)
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel update items data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.RemoveItems -> {
                try {
                    doOnRemoveItems(updateSynchronizedListModel.removeList)
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel remove items data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.RemoveAll -> {
                try {
                    doOnRemoveAllItems()
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel remove all data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.RemoveItemsExceptList -> {
                try {
                    doOnRemoveItemsExceptList(updateSynchronizedListModel.exceptList)
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel remove items except list data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.RemoveItemsExceptListAndUpdate -> {
                try {
                    doOnRemoveItemsExceptListAndUpdate(updateSynchronizedListModel.newList)
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel remove items except list data, ${t.message}"
                    )
                }
            }

            is UpdateSynchronizedListModel.FindAndUpdate -> {
                try {
                    doOnFindAndUpdate(
                        predicate = updateSynchronizedListModel.predicate,
                        doIfOneFound = updateSynchronizedListModel.doIfOneFound,
                        doIfListFound = updateSynchronizedListModel.doIfListFound,
                        doIfNotFound = updateSynchronizedListModel.doIfNotFound
                    )
                } catch (t: Exception) {
                    LogUtils.debug(
                        this.javaClass.simpleName,
                        "Error while send channel find and update data, ${t.message}"
                    )
                } finally {
                    // Clearing the callbacks in finally drops the model's references to the
                    // lambdas even when the handler threw, so whatever they capture is not kept
                    // alive by the model.
                    updateSynchronizedListModel.doIfOneFound = null
                    updateSynchronizedListModel.doIfListFound = null
                    updateSynchronizedListModel.doIfNotFound = null
                }
            }
        }
        // doAfter runs after every command type and is then cleared, so processing the same model
        // again does not repeat it.
        updateSynchronizedListModel.doAfter?.invoke()
        updateSynchronizedListModel.doAfter = null
    }

    /**
     * Clearing and then adding gives listeners of the observable list two separate change events,
     * with an empty list in between.
     */
    suspend fun doOnUpdateAll(newList: List<ItemModel>) {
        synchronizedItemsList.clear()
        synchronizedItemsList.addAll(newList)
    }

    /**
     * Matching uses equals. For example, with the list [A, B] and the update [B, C], C is appended
     * in one addAll, and then B goes through assignListItem with index -1.
     */
    suspend fun doOnUpdateItems(updateList: List<ItemModel>) {
        val listToAssign = mutableListOf<ItemModel>()
        val listToAdd = mutableListOf<ItemModel>()

        updateList.forEach { updateItem ->
            synchronizedItemsList.firstOrNull { it == updateItem }?.let {
                listToAssign.add(updateItem)
            } ?: run {
                listToAdd.add(updateItem)
            }
        }

        synchronizedItemsList.addAll(listToAdd)

        listToAssign.forEach { assignItem ->
            assignListItem(assignItem, -1)
        }
    }

    /**
     * removeIf drops every equal entry, so duplicates of an item are all removed.
     */
    suspend fun doOnRemoveItems(removeList: List<ItemModel>) {
        removeList.forEach { itemToRemove ->
            synchronizedItemsList.removeIf { it == itemToRemove }
        }
    }

    suspend fun doOnRemoveItemsExceptList(exceptList: List<ItemModel>) {
        // Items absent from exceptList are collected first, so the list is not changed while it is
        // being read. For example, [A, B, C] with exceptList [B] removes A and C.
        val diff = synchronizedItemsList - exceptList.toSet()
        diff.forEach { diffItem ->
            synchronizedItemsList.removeIf { it == diffItem }
        }
    }

    /**
     * Removing first means doOnUpdateItems only checks against the survivors. For example, [A, B]
     * with newList [B, C] removes A, assigns B and appends C, giving [B, C].
     */
    suspend fun doOnRemoveItemsExceptListAndUpdate(newList: List<ItemModel>) {
        doOnRemoveItemsExceptList(newList)
        doOnUpdateItems(newList)
    }

    suspend fun doOnRemoveAllItems() {
        synchronizedItemsList.clear()
    }

    suspend fun doOnFindAndUpdate(
        predicate: (item: ItemModel) -> Boolean,
        doIfOneFound: (suspend (item: ItemModel, index: Int) -> Unit)? = null,
        doIfListFound: (suspend (items: List<ItemModel>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null
    ) {
        val foundItems = synchronizedItemsList.filter(predicate)
        // One match calls doIfOneFound with its index, two or more matches call doIfListFound, and
        // no match calls doIfNotFound. A null callback means nothing happens in that case.
        if (foundItems.size == 1) {
            val index = synchronizedItemsList.indexOf(foundItems.first())
            doIfOneFound?.invoke(foundItems.first(), index)
        } else if (foundItems.isNotEmpty()) {
            doIfListFound?.invoke(foundItems)
        } else {
            doIfNotFound?.invoke()
        }
    }

    /**
     * Every default caller in this interface passes -1 as the index.
     */
    suspend fun assignListItem(item: ItemModel, index: Int = -1)

    suspend fun assignListItem(items: List<ItemModel>) {
        items.forEach {
            assignListItem(it, -1)
        }
    }

    /**
     * send may suspend until the channel accepts the command. If createSyncChannel still leaves
     * the channel null, the safe call means the command is dropped without logging.
     */
    suspend fun emitNewItemsToList(
        updateSynchronizedListModel: UpdateSynchronizedListModel<ItemModel>,
    ) {
        channel?.let {
            it.send(updateSynchronizedListModel)
        } ?: run {
            LogUtils.debug(
                this.javaClass.simpleName,
                "Synchronized list channel is null, try to create new channel!"
            )
            createSyncChannel()
            channel?.send(updateSynchronizedListModel)
        }
    }

}
