/*
 * Declares two suspending callbacks, one for a sent message and one for a read message.
 */
package com.fenteno.desktop.domain.interactors.chat.events

import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface ChatMessageEventListener : ChatEventListener {
    suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String)
    /**
     * Takes only the message id, unlike onMessageSent, which receives the full entity.
     */
    suspend fun onMessageRead(messageID: String, chatID: String)
}
