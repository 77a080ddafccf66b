/*
 * Builds one text history item for a message of the ticket this fragment shows and passes it to
 * updateItems as a one-item list.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

suspend fun TicketsFragment.addOrUpdateHistoryMessage(
    ticketID: String,
    messageID: String,
    messageState: MessageState,
) {
    // Events for any other ticket are ignored.
    if (ticketID != this.ticketID)
        return
    var newMessage: TicketHistoryItemModel = ticketHistoryModelFabric.createOneTextMessage(
        ticketID,
        messageID,
        currentUser?.id,
        messageState
    )
    updateItems(listOf(
        newMessage
    ))
}
