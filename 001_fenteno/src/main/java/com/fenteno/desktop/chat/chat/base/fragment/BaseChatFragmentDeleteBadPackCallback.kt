package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.ScrollDirection

/**
 * Drops loaded messages on the side away from the scroll direction, then resets loading to CENTER
 * mode with both ends marked not full; the newest and oldest loaded messages are those left.
 */
internal suspend fun BaseChatFragment<*>.applyDeleteBadPackCallback(
    direction: ScrollDirection,
    visibleTopIndex: Int
) {
    if (direction == ScrollDirection.UP) {
        // при direction == UP, надо удалить что-то снизу списка (вверху еще есть)
        try {
            // Any failure here, such as a bad index or a non-message item, is only logged, and the
            // trim below still runs.
            this.newestLoadedMessageIdAndDate =
                (items[visibleTopIndex] as BaseMessageModel).id to (items[visibleTopIndex] as BaseMessageModel).date
            // спорно
            this.oldestLoadedMessageDate = (items[synchronizedItemsList.size - 1] as BaseMessageModel).date
        } catch (e: Exception) {
            logService.debug(
                "BaseChatFragment",
                "Can't set newest or oldest loaded message id on direction UP!"
            )
        }
        // Example: 50 items and visibleTopIndex 20 remove items 20 to 49.
        val sliceItems = visibleTopIndex until synchronizedItemsList.size

        // With an empty slice, removeItems is skipped but the flags are reset the same way, so the
        // state always ends reset.
        items.slice(sliceItems).takeIf { it.isNotEmpty() }?.let {
            removeItems(it) { resetAfterDeleteBadPack() }
        }
            ?: run {
                markChatAsRead(synchronizedItemsList)
                disableChatLoading(top = false, down = false)
                loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
                chatIsFullUp = false
                chatIsFullDown = false
            }
    } else {
        // при direction == DOWN, надо удалить что-то сверху списка (снизу еще есть)
        try {
            this.newestLoadedMessageIdAndDate =
                (items[visibleTopIndex] as BaseMessageModel).id to (items[visibleTopIndex] as BaseMessageModel).date
            // спорно
            this.oldestLoadedMessageDate = (items[synchronizedItemsList.size - 1] as BaseMessageModel).date
        } catch (e: Exception) {
            logService.debug(
                "BaseChatFragment",
                "Can't set newest or oldest loaded message id on direction DOWN!"
            )
        }
        // Inclusive range: visibleTopIndex 20 removes items 0 to 20, which is 21 items.
        val sliceItems = 0..visibleTopIndex

        items.slice(sliceItems).takeIf { it.isNotEmpty() }?.let {
            removeItems(it) { resetAfterDeleteBadPack() }
        }
            ?: run {
                markChatAsRead(synchronizedItemsList)
                disableChatLoading(top = false, down = false)
                loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
                chatIsFullUp = false
                chatIsFullDown = false
            }
    }
}
