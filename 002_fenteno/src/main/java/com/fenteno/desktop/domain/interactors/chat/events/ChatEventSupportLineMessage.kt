/*
 * Declares one suspending callback that takes a message with support-line and user ids.
 */
package com.fenteno.desktop.domain.interactors.chat.events

import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface ChatEventSupportLineMessage : ChatEventListener {
    /**
     * The parameters match ChatEventClientMessage, but the method name differs, so one class can
     * implement both without a clash.
     */
    suspend fun putSupportLineMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
