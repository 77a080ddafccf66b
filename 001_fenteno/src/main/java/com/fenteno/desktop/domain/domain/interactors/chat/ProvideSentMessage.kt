/*
 * Reports a sent message to the listener under the received support line it belongs to.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.provideSentMessage(
    messageEntity: MessageEntity,
    receivedSupportLineEntity: ReceivedSupportLineEntity
) {
    // Only the support line's ID is passed on, not the whole entity.
    onMessageSent(
        messageEntity,
        receivedSupportLineEntity.id
    )
}
