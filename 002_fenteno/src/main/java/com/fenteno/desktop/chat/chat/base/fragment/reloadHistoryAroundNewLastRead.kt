/*
 * Passes only the given message's messageTime to doAfterLoadChatHistoryAround; no other field of
 * the message is read.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

private suspend inline fun BaseChatFragment<*>.reloadHistoryAroundNewLastRead(
    newLastReadMessage: MessageEntity,
) {
    doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
}
