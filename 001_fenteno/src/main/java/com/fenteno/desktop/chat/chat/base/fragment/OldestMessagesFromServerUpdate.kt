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
        // The page's newest message marks the pack, which the feed drops once its view stands 15 items below it.
        // With no messages, the previous id stays.
        updatedMessages.minOrNull()?.let {
            fragment.bottomPackOldestMessage = it.messageID
        }
        fragment.logService.debug(
            "BaseChatFragment",
            "Update from server previous messages ${updatedMessages.size}"
        )
    }
}
