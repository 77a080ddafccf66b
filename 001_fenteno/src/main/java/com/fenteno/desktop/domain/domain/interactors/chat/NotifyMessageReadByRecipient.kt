/*
 * Reports a read receipt from a recipient agent, using that agent's ID alone as the chat key, with
 * no support line suffix.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.notifyMessageReadByRecipient(
    messageId: String,
    recipientAgent: AgentEntity
) = onMessageRead(
    messageId,
    recipientAgent.id
)
