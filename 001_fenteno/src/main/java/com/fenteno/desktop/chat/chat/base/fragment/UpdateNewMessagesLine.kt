/*
 * Forwards the message to updateNewMessagesLineInChat, and addMessageToChat calls it before
 * updating list items.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal suspend fun BaseChatFragment<*>.updateNewMessagesLine(messageEntity: MessageEntity) {
    this.updateNewMessagesLineInChat(messageEntity)
}
