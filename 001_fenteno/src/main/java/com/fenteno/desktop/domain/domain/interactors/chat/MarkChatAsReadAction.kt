/*
 * Reports that a conference has been read up to a given message.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

suspend fun markChatAsReadAction(
    listener: ChatMessageEventListener,
    lastReadMessageId: String,
    conferenceEntity: ConferenceEntity,
) {
    // Only the entity's id reaches the listener.
    listener.onMessageRead(lastReadMessageId, conferenceEntity.id)
}
