/*
 * Holds one ticket message, built either directly or from stored data, and tags it with a
 * caller-chosen event type. It stands alone rather than extending the shared message base, so it
 * has no direction, pin or link properties.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.db.data.TicketMessageData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import org.joda.time.DateTime

class TicketMessageEntity(
    val messageId: String,
    val ticketId: String,
    val authorId: String,
    val messageTime: DateTime?,
    val messageTimeMillis: Long,
    val text: String,
    val state: MessageState,
    val isRead: Boolean,
    val ticketEventType: TicketEventType,
) {
    /**
     * Parses the stored time with the shared pattern; the result is nullable here, unlike in the
     * base message. The stored millis are kept as given, and invalid Unicode characters are
     * stripped from the text. Only an isRead value of exactly 1 means read; 0 or any other value
     * gives false.
     */
    constructor(
        messageData: TicketMessageData,
        ticketEventType: TicketEventType,
    ) : this(
        messageId = messageData.messageId,
        ticketId = messageData.ticketId,
        authorId = messageData.authorId,
        messageTime = toDateTime(
            dateTime = messageData.messageTime,
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
            isGMTZone = false
        ),
        messageTimeMillis = messageData.messageTimeMillis,
        text = messageData.text.removeInvalidUnicodeChars(),
        state = MessageState.getInstanceByValue(messageData.state),
        isRead = messageData.isRead == 1L,
        ticketEventType = ticketEventType
    )

    /**
     * Supplied by the caller, since the stored data does not carry it.
     */
    enum class TicketEventType {
        TICKET_CHANGE_EVENT, USER_MESSAGE
    }
}
