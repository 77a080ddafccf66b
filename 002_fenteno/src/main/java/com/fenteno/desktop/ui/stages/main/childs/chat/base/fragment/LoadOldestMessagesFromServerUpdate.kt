/*
 * Records on the fragment the outcome of a server load of older messages: the load source, whether
 * the history is exhausted, and the id of the last listed message.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class LoadOldestMessagesFromServerUpdate(
    private val fragment: BaseChatFragment<*>,
    private val updatedMessages: List<MessageEntity>,
) {
    suspend operator fun invoke() {
        fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
        // A batch of zero or one message marks the chat as fully loaded; for example, size 1 gives
        // true and size 2 gives false.
        fragment.chatIsFullUp = updatedMessages.size <= 1
        (fragment.items.lastOrNull() as? BaseMessageModel)?.let { fragment.bottomPackOldestMessage = it.id }
        LogUtils.debug(
            "BaseChatFragment",
            "Update from server previous messages ${updatedMessages.size}",
        )
    }
}
