/*
 * Notifies a ChatMessageEventListener through onMessageSent that a message was sent, with a chat
 * key built from a support-line message.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal class CheckAndSendTextMessageEventHandler(
    private val actualMessageEntity: MessageEntity,
    private val messageEntity: MessageEntity
) : suspend (ChatMessageEventListener) -> Unit {

    override suspend fun invoke(listener: ChatMessageEventListener) {
        // actualMessageEntity is the message reported, and messageEntity only supplies the key:
        // ownerUserID, a dash, then supportLineID, so owner "u1" on line "7" gives "u1-7".
        // messageEntity must be a SupportLineMessageEntity, or the cast throws ClassCastException.
        listener.onMessageSent(
            actualMessageEntity,
            (messageEntity as SupportLineMessageEntity).ownerUserID + "-" + (messageEntity as SupportLineMessageEntity).supportLineID
        )
    }
}
