/*
 * Hands a message, its support line ID, user ID and the selected-chat-only flag to the chat event
 * target unchanged, in the same order.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineMessage

internal suspend fun ChatEventSupportLineMessage.putMessageToChatEvent(
    message: MessageEntity,
    supportLineID: String,
    userID: String,
    putOnlyInSelectedChat: Boolean
) {
    putSupportLineMessageToChat(
        message,
        supportLineID,
        userID,
        putOnlyInSelectedChat
    )
}
