/*
 * Suspending callbacks for chat messages: a sent message arrives as a full entity, while a read
 * one arrives only by its ID.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface ChatMessageEventListener: ChatEventListener {

    suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String)

    suspend fun onMessageRead(messageID: String, chatID: String)
}
