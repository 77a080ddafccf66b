package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

interface ITicketHistoryModelFabric {
    /**
     * create may return null, so callers must handle a missing model; currentUserId may also be
     * null.
     */
    suspend fun create(
        ticketId: String,
        currentUserId: String?,
    ): TicketHistoryModel?

    suspend fun createOneTextMessage(
        ticketId: String,
        messageId: String,
        currentUserId: String?,
        state: MessageState = MessageState.ORIGINAL,
        status: MessageStatus = MessageStatus.NONE,
    ): TicketHistoryItemModel
}
