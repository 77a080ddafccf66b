package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Loads only the most recent cached message.
 */
private suspend fun BaseChatFragment<*>.updateLastMessageCachedMessages(): List<Any?> {
    return getCachedMessages(limit = 1)
}
