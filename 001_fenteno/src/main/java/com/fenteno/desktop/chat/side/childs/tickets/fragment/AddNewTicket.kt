/*
 * Adds a ticket model to the fragment's tickets collection and returns whatever that collection's
 * add call returns.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel

private fun SideInfoTicketsFragment.addNewTicket(newTicket: BaseTicketModel): Boolean {
	return tickets.add(newTicket)
}
