/*
 * Marks the last load as coming from the cache and moves oldestLoadedMessageDate to the time of
 * the final cached message; an empty list leaves that date unchanged.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

private suspend fun BaseChatFragment<*>.loadOldestFromCache(cachedMessages: List<MessageEntity>) {
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
    LogUtils.debug("BaseChatFragment", "Loaded from cache previous messages ${cachedMessages.size}")
    cachedMessages.lastOrNull()?.let { oldestLoadedMessageDate = it.messageTime }
}
