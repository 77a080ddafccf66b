package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import kotlinx.coroutines.withContext

/**
 * Loads only the most recent cached message.
 */
private suspend fun BaseChatFragment<*>.updateLastMessageCachedMessages(): List<Any?> {
    return getCachedMessages(limit = 1)
}

/** After an edit or removal: the feed learns which message is now the newest of the chat. */
internal suspend fun BaseChatFragment<*>.updateLastMessage() {
    val lastMessage = updateLastMessageCachedMessages().firstOrNull() as? MessageEntity ?: return
    withContext(coroutineContext) { controller?.setNewMessageInChatId(lastMessage.messageID) }
}
