/*
 * Suspending wrapper that passes the given message unchanged to updateNewMessagesLineInChat.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.insertNewMessagesLine(lastMessageDB: MessageEntity) {
    updateNewMessagesLineInChat(lastMessageDB)
}
