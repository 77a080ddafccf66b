/*
 * Forwards a message, with its chat identifiers and a selected-chat-only flag, to a
 * ChatEventClientMessage listener.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientMessage

internal class PutMessageToChatEventHandler(
    private val message : MessageEntity,
    private val supportLineID : String,
    private val userID : String,
    private val putOnlyInSelectedChat : Boolean
) : suspend (ChatEventClientMessage) -> Unit {

    override suspend fun invoke(listener: ChatEventClientMessage) {
        // Named arguments keep supportLineID and userID apart. Both are Strings, and the
        // constructor takes them in the order supportLineID, then userID, so positional passing
        // could swap them silently.
        listener.putClientMessageToChat(
            messageEntity = message,
            supportLineID = supportLineID,
            userID = userID,
            putOnlyInSelectedChat = putOnlyInSelectedChat
        )
    }

}
