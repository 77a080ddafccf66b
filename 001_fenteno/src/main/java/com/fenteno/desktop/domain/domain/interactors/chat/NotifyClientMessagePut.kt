/*
 * Passes a new client message straight to ChatEventClientMessage.putClientMessageToChat.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientMessage

/**
 * All four arguments go through unchanged and in the same order, so putOnlyInSelectedChat is left
 * entirely to the callee.
 */
internal suspend fun ChatEventClientMessage.notifyClientMessagePut(
    message: MessageEntity,
    supportLineID: String,
    userID: String,
    putOnlyInSelectedChat: Boolean
) = putClientMessageToChat(
    message,
    supportLineID,
    userID,
    putOnlyInSelectedChat
)
