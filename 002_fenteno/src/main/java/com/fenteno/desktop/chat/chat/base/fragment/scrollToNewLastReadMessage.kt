/*
 * Finds the last own message in the list, scrolls to the entry one position before it, and passes
 * a block that reloads history around the new last-read message's time.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList

private suspend inline fun BaseChatFragment<*>.scrollToNewLastReadMessage(
    list: ObservableList<BaseMessageModel>,
    lastOwnMessage: MessageEntity,
    newLastReadMessage: MessageEntity,
) {
    // Null when no entry matches, so no scroll or reload occurs.
    val position = list.indexOfFirst {
        it.id == lastOwnMessage.messageID
    }.takeIf { it != -1 }

    position?.let {
        val item = checkAndGetItemForScroll(list, position - 1)
        scrollChatToMessageAndRead(
            position = position - 1,
            itemForScroll = item, isChat = true,
        ) {
            doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
        }
    }
}
