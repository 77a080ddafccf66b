/*
 * Merges an incoming ticket model into its matching existing list entry, passing the fragment's
 * current sort method along.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

fun TicketsListFragment.addOrUpdateTicketAssign(
	existingModel: TicketListItemModel,
	ticketModel: TicketListItemModel
) {
	existingModel.assign(ticketModel, currentSortMethod)
}
