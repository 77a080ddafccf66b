/*
 * Removes a bad pack of chat messages on one side of an index. It then resets the fragment's
 * newest and oldest loaded-message markers from what remains, marks the chat as read, and returns
 * history loading to center mode with both full-end flags cleared.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.ScrollDirection

import javafx.collections.ObservableList

/**
 * Отвечает за удаление плохого пака сообщений
 */
internal class BadPackDeletion(
    private val fragment: BaseChatFragment<*>,
    private val direction: ScrollDirection,
    private val index: Int,
) {
    suspend fun run() {
        val items = fragment.items
        val list = if (direction == ScrollDirection.UP) {
            try {
                fragment.newestLoadedMessageIdAndDate = items[index].id to items[index].date
                fragment.oldestLoadedMessageDate = items[(fragment.synchronizedItemsList.size - 1)].date
            } catch (e: Exception) {
                // A bad index is only logged; the slice below is still taken.
                fragment.logService.debug(
                    "BaseChatFragment",
                    "Can't set newest or oldest loaded message id on direction UP!"
                )
            }
            // For UP with index 3 and 10 synchronized items, this slices positions 3 through 9,
            // which is seven items.
            items.slice(index until fragment.synchronizedItemsList.size)
        } else {
            try {
                fragment.newestLoadedMessageIdAndDate = items[index].id to items[index].date
                fragment.oldestLoadedMessageDate = items[index].date
            } catch (e: Exception) {
                fragment.logService.debug(
                    "BaseChatFragment",
                    "Can't set newest or oldest loaded message id on direction DOWN!"
                )
            }
            // The range is inclusive: index 3 yields positions 0 through 3, which is four items.
            items.slice(0..index)
        }
        if (list.isNotEmpty()) {
            fragment.removeItems(list) { onBadPackRemoved(items) }
        } else {
            // With nothing to remove, the markers set above are kept.
            fragment.markChatAsRead(fragment.synchronizedItemsList)
            finishLoading()
        }
    }

    /**
     * Runs after removal, so the bounds come from the items left: the first as newest, the last as
     * oldest.
     */
    private suspend fun onBadPackRemoved(items: ObservableList<BaseMessageModel>) {
        val placedItem = items.first()
        fragment.newestLoadedMessageIdAndDate = placedItem.id to placedItem.date
        fragment.oldestLoadedMessageDate = items.last().date
        fragment.markChatAsRead(fragment.synchronizedItemsList)
        finishLoading()
    }

    private fun finishLoading() {
        fragment.disableChatLoading(false, false)
        fragment.loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
        fragment.chatIsFullUp = false
        fragment.chatIsFullDown = false
    }
}
