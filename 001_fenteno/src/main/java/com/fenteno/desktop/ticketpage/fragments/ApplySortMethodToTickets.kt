/*
 * Copies either the creation or the change time into each ticket's sort timestamp, after first
 * showing the progress placeholder.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import org.joda.time.DateTime

fun TicketsListFragment.applySortMethodToTickets(sortMethod: TicketsSort) {
	setProgressBarPlaceholder()
	// Every element is cast to TicketListItemModel. CREATION selects the creation time, and any
	// other sort method selects the change time.
	tickets.forEach {
		(it as TicketListItemModel).dateTimeForSort.set(
			if (sortMethod == TicketsSort.CREATION) it.createDateTime.get() as DateTime else it.changeDateTime.get() as DateTime
		)
	}
}
