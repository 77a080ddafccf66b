/*
 * Resolves the chat ID to a conference and passes it, with the message and flag, to the listener.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceMessage

suspend fun putMessageToChatAction(
    listener: ChatEventConferenceMessage,
    message: MessageEntity,
    interactor: ConferenceChatInteractor,
    chatId: String,
    putOnlyInSelectedChat: Boolean,
) {
    listener.putConferenceMessageToChat(
        message,
        interactor.conferenceRepository.getConference(chatId),
        putOnlyInSelectedChat,
    )
}
