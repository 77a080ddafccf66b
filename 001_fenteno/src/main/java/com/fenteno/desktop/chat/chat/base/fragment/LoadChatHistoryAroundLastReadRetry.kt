/*
 * Hands the last-read message's messageTime to doAfterLoadChatHistoryAround to load history around
 * that point.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

private suspend fun BaseChatFragment<*>.loadChatHistoryAroundLastReadRetry(newLastReadMessage: MessageEntity) {
    // Two messages with equal messageTime produce identical calls here.
    doAfterLoadChatHistoryAround(messageTime = newLastReadMessage.messageTime)
}
