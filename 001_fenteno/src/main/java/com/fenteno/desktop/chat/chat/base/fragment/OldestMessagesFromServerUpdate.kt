package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal class OldestMessagesFromServerUpdate(
    private val fragment: BaseChatFragment<*>,
    private val updatedMessages: List<MessageEntity>
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
        // Zero or one returned message marks the chat full; two or more leave it false.
        fragment.chatIsFullUp = updatedMessages.size <= 1
        // With no items, the previous id stays.
        fragment.items.lastOrNull()?.let {
            fragment.bottomPackOldestMessage = it.id
        }
        fragment.logService.debug(
            "BaseChatFragment",
            "Update from server previous messages ${updatedMessages.size}"
        )
    }
}
