/*
 * Finishes loading newer messages from the cache by updating the fragment's paging state,
 * re-enabling read tracking and checking the last visible message before reporting that more
 * history arrived.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

import kotlinx.coroutines.withContext

suspend fun BaseChatFragment<*>.loadNewestFromCache(chatHistoryNextDB: List<MessageEntity>) {
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
    logService.debug("BaseChatFragment", "Loaded from cache next messages ${chatHistoryNextDB.size}")
    // On an empty list the newest-loaded marker keeps its previous value.
    chatHistoryNextDB.lastOrNull()?.let {
        newestLoadedMessageIdAndDate = it.messageID to it.messageTime
    }
    delayOnMain(100)
    // Read tracking is re-enabled only after the delayOnMain pause.
    disableReadMessages = false

    withContext(coroutineContext) {
        (controller as BaseChatController<*, *>?)?.getLastVisibleMessageIndex()?.let { lastVisibleItem ->
            (controller as BaseChatController<*, *>?)?.checkReadLastVisibleItem(lastVisibleItem)
        }
    }
    onMoreChatHistoryLoaded()
}
