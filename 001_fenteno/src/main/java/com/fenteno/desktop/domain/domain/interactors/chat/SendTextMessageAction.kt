/*
 * Reports a sent text message to the listener, using the conference's ID as the recipient.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

suspend fun sendTextMessageAction(
    listener: ChatMessageEventListener,
    actualMessageEntity: MessageEntity,
    conferenceEntity: ConferenceEntity,
) {
    // Same callback as provideSendMessageAction, with the ID taken from the entity.
    listener.onMessageSent(actualMessageEntity, conferenceEntity.id)
}
