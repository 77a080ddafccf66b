/*
 * Stores the given deadline-error flag on the ticket model without computing anything itself.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun calcAndChangeErrorDeadlineSet(model: TicketListItemModel, deadlineIsError: Boolean) {
	model.deadlineIsError.set(deadlineIsError)
}
