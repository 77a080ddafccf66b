/*
 * Passes an added reaction on to the reaction listener.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReactionAddMessage
import com.fenteno.desktop.domain.domain.xmpp.events.XmppReactionMessageListener

/**
 * Only the reaction's value is forwarded; the target chat ID comes from the caller, not from the
 * reaction message.
 */
suspend fun XmppReactionMessageListener.notifyReactionAddMessage(
    messageEntity: MessageEntity,
    chatId: String,
    reactionAddMessage: ReactionAddMessage
) = onAddReactionMessage(messageEntity, chatId, reactionAddMessage.value)
