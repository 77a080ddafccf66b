/*
 * Fetches the type for the given id and writes its name and id into copies of the ticket messages
 * that carry that type id, then passes them to updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel

internal suspend fun BaseChatFragment<*>.updateTicketType(ticketTypeID: String) {
    updateItems(
        synchronizedItemsList.filter {
            it is TicketMessageModel && it.ticketTypeId == ticketTypeID
        }.map {
            // If the type is not found, the original item is passed on unchanged.
            val type = ticketDataInteractor.getTicketType(ticketTypeID) ?: return@map it
            val copy = it.copy()
            (copy as TicketMessageModel).ticketType = type.name
            copy.ticketTypeId = type.id
            copy
        }
    )
}
