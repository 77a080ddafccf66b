/*
 * Reports a sent message and its recipient to the listener.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

suspend fun provideSendMessageAction(
    listener: ChatMessageEventListener,
    messageEntity: MessageEntity,
    recipientID: String,
) {
    // Same callback as sendTextMessageAction, but with a raw recipient ID.
    listener.onMessageSent(messageEntity, recipientID)
}
