/*
 * Reports that an agent has read messages up to a given ID, keying the chat by the client's agent
 * and support line.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

/**
 * The key is the agent ID, a hyphen, then supportLineID: agent "a7" on line "s2" gives "a7-s2".
 */
internal suspend fun ChatMessageEventListener.notifyMessageReadByAgent(
    lastReadMessageID: String,
    clientUserEntity: ClientUserEntity
) = onMessageRead(
    lastReadMessageID,
    "${clientUserEntity.agentEntity.id}-" +
            clientUserEntity.supportLineID
)
