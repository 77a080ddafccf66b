/*
 * Shows the cached messages right away. Once that update is applied, it starts loading server
 * history around the target message.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

private suspend fun BaseChatFragment<*>.showCachedMessagesThenLoad(
    cachedMessages: List<MessageEntity>,
    messageForLoadChat: MessageEntity?
) {
    val itemsFromCache = cachedMessages.createMessagesModelList()
    updateItems(itemsFromCache) {
        loadHistoryAroundScrollMessage(cachedMessages, messageForLoadChat)
    }
}
