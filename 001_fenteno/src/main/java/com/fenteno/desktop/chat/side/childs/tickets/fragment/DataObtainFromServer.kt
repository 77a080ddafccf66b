/*
 * Loads the next page of unfinished tickets older than oldestLoadedTimestamp, picking the request
 * by support line type and updating the paging cursor and fullyLoaded.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal suspend fun SideInfoTicketsFragment.dataObtainFromServer(): List<TicketListItemModel> {
	// PROVIDED lines filter by unfinished status and initiator on the server; other lines fetch
	// the line's page and filter locally.
	if (supportLineType == SupportLineType.PROVIDED) {
		val statusList = ticketsInteractor.getNotFinishedStatusesList()
		// The cursor must be set before this call, or !! throws.
		val ticketList = ticketsInteractor.getTicketsFromServer(
			statusList,
			supportLineId,
			null,
			null,
			null,
			null,
			initiatorId,
			null,
			TicketsSort.UPDATE,
			oldestLoadedTimestamp!!,
			loadLimit,
			null,
			null
		).orEmpty()
		val newTicketsList = ticketList.map { createTicketModel(it) }
		defineOldestTimestampForModel(newTicketsList)
		// A short page marks the end: a limit of 20 with 12 returned sets fullyLoaded.
		fullyLoaded = newTicketsList.size < loadLimit
		return newTicketsList
	} else {
		val ticketList =
			ticketsInteractor.getSupportLineTicketsFromServer(supportLineId, oldestLoadedTimestamp!!, loadLimit, null).orEmpty()
		// The cursor and the end check use the unfiltered list, so finished tickets still advance
		// paging.
		defineOldestTimestampForEntity(ticketList)
		fullyLoaded = ticketList.size < loadLimit
		// Only tickets whose status is still open are shown
		return ticketList.filter { ticketsInteractor.getNotFinishedStatusesList().contains(it.ticketStatus.id) }
			.map { createTicketModel(it) }
	}
}
