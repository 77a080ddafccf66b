/*
 * Reports a received support line as read up to the given message through the listener's read
 * callback, message ID first, line ID second.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal suspend fun ChatMessageEventListener.markChatAsReadEvent(supportLineEntity: ReceivedSupportLineEntity, lastReadMessageID: String) {
    onMessageRead(
        lastReadMessageID,
        supportLineEntity.id
    )
}
