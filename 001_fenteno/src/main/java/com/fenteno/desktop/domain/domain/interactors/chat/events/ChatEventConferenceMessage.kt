/*
 * Suspending callback for putting a message into a conference chat. It takes the whole conference
 * entity rather than just an ID, and the selected-chat-only flag defaults to false.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity

interface ChatEventConferenceMessage : ChatEventListener {
    suspend fun putConferenceMessageToChat(
        message: MessageEntity,
        conferenceEntity: ConferenceEntity,
        putOnlyInSelectedChat: Boolean = false
    )
}
