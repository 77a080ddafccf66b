/*
 * Gives each ticket message whose status id matches the given id a status fetched again for that
 * id, and passes the edited copies to updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel

internal suspend fun BaseChatFragment<*>.updateTicketStatus(ticketStatusID: String) {
    updateItems(
        synchronizedItemsList.filter {
            it is TicketMessageModel && it.ticketStatus?.id == ticketStatusID
        }.map {
            val ticketStatus = ticketDataInteractor.getTicketStatus(ticketStatusID)
            val copy = it.copy()
            (copy as TicketMessageModel).ticketStatus = ticketStatus
            copy
        }
    )
}
