/*
 * Rebuilds a single text message for the open ticket's history and passes it as a one-item list to
 * updateItems.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.app.enums.MessageState

private suspend fun TicketsFragment.addOrUpdateHistoryMessageBody(
    ticketId: String,
    messageId: String,
    messageState: MessageState
) {
    // Messages for any ticket other than ticketID are ignored.
    if (ticketId != ticketID) {
        return
    }

    updateItems(
        listOf(
            ticketHistoryModelFabric.createOneTextMessage(
                ticketId = ticketId,
                messageId = messageId,
                currentUserId = currentUser?.id,
                messageState = messageState
            )
        )
    )
}
