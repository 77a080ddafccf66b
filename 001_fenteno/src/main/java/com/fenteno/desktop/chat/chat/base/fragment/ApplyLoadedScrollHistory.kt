/*
 * Turns the messages loaded from the server into list models and hands them to updateItems. Only
 * after that update finishes does it scroll to the target message, using the shared index and
 * offset.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import kotlin.jvm.internal.Ref

internal suspend fun BaseChatFragment<*>.applyLoadedScrollHistory(
    messagesFromServer: List<MessageEntity>,
    messageForLoadChatIndex: Ref.IntRef,
    messageForLoadChat: MessageEntity?,
    diff: Int
) {
    val items = messagesFromServer.createMessagesModelList()
    updateItems(items) {
        scrollToMessageAfterUpdate(
            messageForLoadChatIndex,
            messagesFromServer,
            messageForLoadChat,
            diff
        )
    }
}
