/*
 * Forwards the removal of a reaction from a message in a chat to the reaction listener, passing
 * chatId through as its chatID argument.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.xmpp.events.XmppReactionMessageListener

internal suspend fun XmppReactionMessageListener.sendRemoveReactionEvent(
    messageEntity: MessageEntity,
    chatId: String
) {
    onRemoveReactionMessage(
        messageEntity = messageEntity,
        chatID = chatId
    )
}
