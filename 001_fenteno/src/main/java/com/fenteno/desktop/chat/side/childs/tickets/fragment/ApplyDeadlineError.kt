/*
 * Sets a ticket list item's deadlineIsError flag to the given value.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal fun TicketListItemModel.applyDeadlineError(deadlineIsError: Boolean) {
	this.deadlineIsError.set(deadlineIsError)
}
