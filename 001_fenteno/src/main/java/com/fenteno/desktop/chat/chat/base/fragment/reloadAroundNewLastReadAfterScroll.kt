/*
 * Same reload as reloadAroundNewLastRead, used as the callback after a scroll completes.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.reloadAroundNewLastReadAfterScroll(newLastReadMessage: MessageEntity){
    doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
}
