/*
 * Declares one suspending callback that takes a message together with support-line and user ids.
 */
package com.fenteno.desktop.domain.interactors.chat.events

import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface ChatEventClientMessage : ChatEventListener {
    /**
     * Implementers must handle both values of putOnlyInSelectedChat, which defaults to false when
     * a caller omits it.
     */
    suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
