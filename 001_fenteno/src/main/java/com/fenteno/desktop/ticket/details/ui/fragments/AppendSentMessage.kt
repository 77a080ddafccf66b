/*
 * Adds an outgoing message to the ticket feed as an in-progress text item built from its ticket
 * and message ids. It then calls ShowFirstIfFeedBottom, which shows the first item only if the
 * feed was at the bottom.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.MessageStatus

internal class AppendSentMessage(
    private val fragment: TicketsFragment,
    private val feedIsBottom: Boolean
) {
    suspend operator fun invoke(ticketMessage: TicketMessageEntity) {
        // A null current user passes a null currentUserId.
        val item = fragment.ticketHistoryModelFabric.createOneTextMessage(
            ticketId = ticketMessage.ticketId,
            messageId = ticketMessage.messageId,
            currentUserId = fragment.currentUser?.id,
            status = MessageStatus.IN_PROGRESS
        )

        fragment.updateItems(listOf(item), ShowFirstIfFeedBottom(feedIsBottom, fragment)::invoke)

    }
}
