/*
 * Posts a ticket message: clears the controller's input state, sends the text, and in the send
 * callback adds an in-progress item built from the returned entity.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.sendMessage(
    text: String
) {
    if (text.isNotBlank()) {
        // Read before clearVariables runs and before sending, so the later scroll decision uses
        // the feed position at send time.
        val feedIsBottom = controller.feedIsBottom()
        withContext(coroutineContext) {
            controller.clearVariables(true)
        }

        val ticketID = ticketID ?: return

        ticketDataInteractor.sendTicketMessage(
            ticketID,
            text = text
        ) { ticketMessageEntity ->
            val item = ticketHistoryModelFabric.createOneTextMessage(
                ticketMessageEntity.ticketId,
                ticketMessageEntity.messageId,
                currentUser?.id,
                status = MessageStatus.IN_PROGRESS
            ) as TicketHistoryItemModel

            updateItems(listOf(item)) {
                // Jumps to the newest message only if the feed was at the bottom.
                if (feedIsBottom) {
                    controller.showAtFirst()
                }
            }
        }
    }
}
