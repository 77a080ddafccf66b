/*
 * Reloads history around a message's time without scrolling to the bottom.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.reloadAroundLastRead(lstReadMessage :MessageEntity){
    doAfterLoadChatHistoryAround(lstReadMessage.messageTime, scrollToBottom = false)
}
