/*
 * Reports a message as sent to a ChatMessageEventListener, taking the support line ID from a
 * second message rather than from the reported one.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

class CheckAndSendTextMessageAction(
    private val actualMessageEntity: MessageEntity,
    private val messageEntity: MessageEntity
) {

    suspend operator fun invoke(listener : ChatMessageEventListener){

        // Only messageEntity supplies the ID; if it is not a SupportLineMessageEntity, the cast
        // throws ClassCastException.
        listener.onMessageSent(actualMessageEntity, (messageEntity as SupportLineMessageEntity).supportLineID)

    }

}
