/*
 * Turns the cached messages into message models and hands them to updateItems, with a callback
 * built from the same messages and the optional target message.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.loadLastHistoryForScroll(
    cachedMessages: List<MessageEntity>,
    messageForLoadChat: MessageEntity?
) {
    val items = createMessagesModelList(cachedMessages)
    updateItems(items, lastHistoryForScrollCallback(cachedMessages, messageForLoadChat))
}
