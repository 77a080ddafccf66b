/*
 * Suspending callback for putting a message into a chat keyed by support line and user ID, with
 * the selected-chat-only flag defaulting to false.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface ChatEventClientMessage : ChatEventListener {
    suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
