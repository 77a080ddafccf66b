/*
 * Reports a sent message to the listener, addressing it by the client's subscription ID rather
 * than a user-and-line key.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

/**
 * Only subscriptionID is taken from clientUserEntity; the message is passed as it is.
 */
internal suspend fun ChatMessageEventListener.notifyMessageSentToSubscription(
    messageEntity: MessageEntity,
    clientUserEntity: ClientUserEntity
) = onMessageSent(
    messageEntity,
    clientUserEntity.subscriptionID
)
