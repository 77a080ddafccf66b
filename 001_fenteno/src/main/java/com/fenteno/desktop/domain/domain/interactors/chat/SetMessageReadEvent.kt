/*
 * Forwards a read event for one message and recipient straight to the listener's read callback.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.setMessageReadEvent(
    messageId: String,
    recipientId: String
) {
    onMessageRead(messageId, recipientId)
}
