/*
 * Holds one ticket event message as a data class, so equality and copy cover all nine fields.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import org.joda.time.DateTime

/**
 * messageTime may be null, while messageTimeMillis is a non-null Long.
 */
data class TicketMessageEntity(
		val messageId: String,
		val ticketId: String,
		val authorId: String,
		val messageTime: DateTime?,
		val messageTimeMillis: Long,
		val text: String,
		val state: MessageState,
		val isRead: Boolean,
		val ticketEventType: TicketEventType
)
