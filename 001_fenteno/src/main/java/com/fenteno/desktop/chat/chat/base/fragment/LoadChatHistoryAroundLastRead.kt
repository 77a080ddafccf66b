/*
 * Asks for chat history around a last-read message by passing its messageTime to
 * doAfterLoadChatHistoryAround.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

private suspend fun BaseChatFragment<*>.loadChatHistoryAroundLastRead(newLastReadMessage: MessageEntity) {
    // Only messageTime reaches the call, so no other field of the entity affects it.
    doAfterLoadChatHistoryAround(messageTime = newLastReadMessage.messageTime)
}
