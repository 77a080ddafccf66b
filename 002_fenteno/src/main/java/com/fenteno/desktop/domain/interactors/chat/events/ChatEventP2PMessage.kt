/*
 * Declares one suspending callback that takes a message with sender and recipient agent ids.
 */
package com.fenteno.desktop.domain.interactors.chat.events

import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface ChatEventP2PMessage : ChatEventListener {
    /**
     * The flag defaults to false, so callers may pass only the three leading arguments.
     */
    suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
