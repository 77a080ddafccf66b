/*
 * Reports a sent message to the listener under the support line taken from a second message
 * entity.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.sendCheckedTextMessage(
    actualMessageEntity: MessageEntity,
    messageEntity: MessageEntity
) {
    // The cast throws ClassCastException unless messageEntity is a SupportLineMessageEntity;
    // actualMessageEntity is the message reported.
    onMessageSent(
        actualMessageEntity,
        (messageEntity as SupportLineMessageEntity).supportLineID
    )
}
