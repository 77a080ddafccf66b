/*
 * Records that newer messages were loaded from the cache and stores the last cached entry's id and
 * time as the newest loaded pair. It then calls onMoreChatHistoryLoaded, even when the list is
 * empty.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.entities.messages.MessageEntity

private suspend fun BaseChatFragment<*>.loadNewestFromCache(cachedMessages: List<MessageEntity>) {
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
    LogUtils.debug("BaseChatFragment", "Loaded from cache next messages ${cachedMessages.size}")
    cachedMessages.lastOrNull()?.let {
        newestLoadedMessageIdAndDate = it.messageID to it.messageTime
    }
    onMoreChatHistoryLoaded()
}
