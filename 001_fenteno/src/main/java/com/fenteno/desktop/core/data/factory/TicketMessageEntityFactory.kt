/*
 * Maps a stored ticket message row to a message entity, taking the event type from the caller
 * rather than from the row.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketMessageData
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class TicketMessageEntityFactory @Inject constructor() {

    fun createTicketMessageEntity(messageData: TicketMessageData, ticketEventType: TicketEventType): TicketMessageEntity {
        // The time string is parsed with a six-digit fractional-second pattern, and invalid
        // Unicode is stripped from the text. isRead is true only when the stored value equals 1,
        // so 0 or any other number reads as unread.
        return TicketMessageEntity(
            messageId = messageData.messageId,
            ticketId = messageData.ticketId,
            authorId = messageData.authorId,
            messageTime = messageData.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            messageTimeMillis = messageData.messageTimeMillis,
            text = messageData.text.removeInvalidUnicodeChars(),
            state = MessageState.getInstanceByValue(messageData.state),
            isRead = messageData.isRead == 1L,
            ticketEventType = ticketEventType
        )
    }
}
