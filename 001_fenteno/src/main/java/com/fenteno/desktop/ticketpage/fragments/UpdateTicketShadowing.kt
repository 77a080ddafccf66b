/*
 * Stores the given flag in the ticket item's isSubscribed field.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateTicketShadowing(item: TicketListItemModel, state: Boolean){

    item.isSubscribed.set(state)

}
