/*
 * Suspending callback for putting a message into a P2P chat between a sending and a receiving
 * agent ID.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface ChatEventP2PMessage: ChatEventListener {
    suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean = false
    )
}
