/*
 * Defines a JavaFX observable list that is changed through update messages carried over a
 * coroutine channel. Producers call emitNewItemsToList, and each message is handled by
 * doOnEachItemsList, which picks the default handler for its kind and then runs its doAfter
 * callback. The handlers decide whether two items are the same with equals, so T's equality rules
 * govern every update and removal. Implementers supply the channel's setup and teardown and
 * assignListItem, which replaces an existing item in place.
 */
package com.fenteno.desktop.ui.fragments

import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

interface ISynchronizedList<T> {

    val synchronizedItemsList: ObservableList<T>

    var channel: Channel<UpdateSynchronizedListModel<T>>?
    var synchronizedItemsListJob: Job?

    fun createSyncChannel()

    fun destroySyncChannel()

    suspend fun emitNewItemsToList(updateSynchronizedListModel: UpdateSynchronizedListModel<T>) {
        val currentChannel = channel

        // trySend never suspends, so an update is also dropped when the channel's buffer is full
        // rather than waited for.
        if (currentChannel != null) {
            // A channel that the list's hide closed in between drops the update without an error too.
            currentChannel.trySend(updateSynchronizedListModel)
        } else {
            // If createSyncChannel leaves channel null, the safe call below skips the send and the
            // update is lost silently; otherwise send suspends until the channel accepts it.
            createSyncChannel()
            channel?.send(updateSynchronizedListModel)
        }
    }

    // Exceptions thrown by a single update are swallowed; doAfter still runs afterwards.
    suspend fun doOnEachItemsList(updateSynchronizedListModel: UpdateSynchronizedListModel<T>) {
        when (updateSynchronizedListModel) {
            is UpdateSynchronizedListModel.UpdateAll -> {
                try {
                    doOnUpdateAll(updateSynchronizedListModel.updateAllList)
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.UpdateItems -> {
                try {
                    doOnUpdateItems(updateSynchronizedListModel.updateList)
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.RemoveItems -> {
                try {
                    doOnRemoveItems(updateSynchronizedListModel.removeList)
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.RemoveAll -> {
                try {
                    doOnRemoveAllItems()
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.RemoveItemsExceptList -> {
                try {
                    doOnRemoveItemsExceptList(updateSynchronizedListModel.exceptList)
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.RemoveItemsExceptListAndUpdate -> {
                try {
                    doOnRemoveItemsExceptListAndUpdate(updateSynchronizedListModel.newList)
                } catch (e: Exception) {
                }
            }

            is UpdateSynchronizedListModel.FindAndUpdate -> {
                try {
                    doOnFindAndUpdate(
                        updateSynchronizedListModel.predicate,
                        updateSynchronizedListModel.doIfOneFound,
                        updateSynchronizedListModel.doIfListFound,
                        updateSynchronizedListModel.doIfNotFound
                    )
                } catch (e: Exception) {
                } finally {
                    // Clearing the callbacks means that handling the same model a second time runs
                    // none of them.
                    updateSynchronizedListModel.doIfOneFound = null
                    updateSynchronizedListModel.doIfListFound = null
                    updateSynchronizedListModel.doIfNotFound = null
                }
            }
        }

        updateSynchronizedListModel.doAfter?.invoke()
        // doAfter is cleared after it runs, so it runs at most once per model.
        updateSynchronizedListModel.doAfter = null
    }

    suspend fun doOnUpdateAll(newList: List<T>) {
        synchronizedItemsList.clear()
        synchronizedItemsList.addAll(newList)
    }

    suspend fun doOnUpdateItems(updateList: List<T>) {
        // Membership is checked against the list as it was before any additions, so a new item
        // repeated in updateList is appended once per repeat: list [A] with update [A, B, B]
        // assigns A and appends B twice.
        val listToAssign = mutableListOf<T>()
        val listToAdd = mutableListOf<T>()

        updateList.forEach { updateItem ->
            val found = synchronizedItemsList.firstOrNull { it == updateItem }

            if (found != null) {
                listToAssign.add(updateItem)
            } else {
                listToAdd.add(updateItem)
            }
        }

        // New items go in with one addAll before existing ones are reassigned.
        synchronizedItemsList.addAll(listToAdd)

        // Each assignment uses the default index of -1, so the implementation must locate the item
        // itself.
        listToAssign.forEach { assignItem ->
            assignListItem(assignItem)
        }
    }

    suspend fun doOnRemoveItems(removeList: List<T>) {
        removeList.forEach { itemToRemove ->
            synchronizedItemsList.removeIf { it == itemToRemove }
        }
    }

    suspend fun doOnRemoveItemsExceptList(exceptList: List<T>) {
        // Gives the elements that are absent from exceptList: list [A, B, C] with exceptList [B]
        // removes A and C.
        val diff = synchronizedItemsList - exceptList.toSet()

        diff.forEach { diffItem ->
            synchronizedItemsList.removeIf { it == diffItem }
        }
    }

    suspend fun doOnRemoveItemsExceptListAndUpdate(newList: List<T>) {
        // Removing first and then updating leaves exactly newList's items: survivors keep their
        // positions and are reassigned, and missing ones are appended at the end.
        doOnRemoveItemsExceptList(newList)
        doOnUpdateItems(newList)
    }

    suspend fun doOnRemoveAllItems() {
        synchronizedItemsList.clear()
    }

    suspend fun doOnFindAndUpdate(
        predicate: (T) -> Boolean,
        doIfOneFound: (suspend (T, Int) -> Unit)? = null,
        doIfListFound: (suspend (List<T>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null
    ) {
        val foundItems = synchronizedItemsList.filter(predicate)

        // With zero matches only doIfNotFound runs, with exactly one only doIfOneFound, and with
        // two or more only doIfListFound.
        if (foundItems.size == 1) {
            // indexOf returns the position of the first element equal to the match.
            val index = synchronizedItemsList.indexOf(foundItems.first())
            doIfOneFound?.invoke(foundItems.first(), index)
        } else if (foundItems.isNotEmpty()) {
            doIfListFound?.invoke(foundItems)
        } else {
            doIfNotFound?.invoke()
        }
    }

    suspend fun assignListItem(item: T, index: Int = -1)

    suspend fun assignListItem(items: List<T>) {
        items.forEach {
            assignListItem(it)
        }
    }
}
