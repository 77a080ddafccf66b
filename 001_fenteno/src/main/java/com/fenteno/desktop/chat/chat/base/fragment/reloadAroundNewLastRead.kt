/*
 * Reloads history around the new last-read message's time, leaving scrollToBottom at its default.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.reloadAroundNewLastRead(newLastReadMessage: MessageEntity){
    doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
}
