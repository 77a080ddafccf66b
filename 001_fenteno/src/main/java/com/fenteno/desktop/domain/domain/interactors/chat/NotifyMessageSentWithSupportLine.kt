/*
 * Reports actualMessageEntity as sent, while the chat key comes from the second message.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.notifyMessageSentWithSupportLine(
    actualMessageEntity: MessageEntity,
    messageEntity: MessageEntity
) = onMessageSent(
    actualMessageEntity,
    messageEntity.let {
        // The cast throws ClassCastException unless messageEntity is a SupportLineMessageEntity;
        // owner "u1" on line "s2" gives "u1-s2".
        it as SupportLineMessageEntity
        "${it.ownerUserID}-${it.supportLineID}"
    }
)
