/*
 * Stores the given counterpart name, possibly null, in the item's counterpartInitiator field.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateCounterpart(item: TicketListItemModel, counterpartName: String?) {

    item.counterpartInitiator.set(counterpartName)

}
