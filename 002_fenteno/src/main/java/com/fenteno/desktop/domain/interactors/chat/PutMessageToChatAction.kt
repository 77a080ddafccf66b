/*
 * Asks a listener to place a message in a support line chat, forwarding the message, line ID, user
 * ID and flag unchanged.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineMessage

class PutMessageToChatAction(
    private val message: MessageEntity,
    private val supportLineID: String,
    private val userID: String,
    private val putOnlyInSelectedChat: Boolean,
) {

    suspend operator fun invoke(listener: ChatEventSupportLineMessage) {
        // This action never reads putOnlyInSelectedChat itself; it only passes it on.
        listener.putSupportLineMessageToChat(message, supportLineID, userID, putOnlyInSelectedChat)
    }

}
