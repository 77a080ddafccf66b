/*
 * Suspend action that sets the fragment's lastLoadFrom to FROM_CACHE, logs how many earlier
 * messages came from cache, and moves oldestLoadedMessageDate to the last entity's messageTime.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal class OldestMessagesFromCacheUpdate(
    private val fragment: BaseChatFragment<*>,
    private val cachedMessages: List<MessageEntity>
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
        fragment.logService.debug(
            "BaseChatFragment",
            "Loaded from cache previous messages ${cachedMessages.size}"
        )
        // Takes the list's final entry; with an empty list oldestLoadedMessageDate keeps its
        // previous value.
        cachedMessages.lastOrNull()?.let { lastMessage ->
            fragment.oldestLoadedMessageDate = lastMessage.messageTime
        }
    }
}
