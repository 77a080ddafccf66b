/*
 * Suspending callback for support-line messages. It takes the same parameters as
 * putClientMessageToChat, but the method name lets an implementation tell the two apart.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface ChatEventSupportLineMessage : ChatEventListener {
    suspend fun putSupportLineMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
