/*
 * Marks one message as read by passing its ID and the conference's ID to the listener.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

suspend fun setMessageReadAction(
    listener: ChatMessageEventListener,
    messageId: String,
    conference: ConferenceEntity,
) {
    listener.onMessageRead(messageId, conference.id)
}
