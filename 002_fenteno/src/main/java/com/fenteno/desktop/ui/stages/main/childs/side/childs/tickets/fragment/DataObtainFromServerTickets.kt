/*
 * Fetches the next page of tickets, older than the oldest timestamp loaded so far, for the
 * fragment's support line and turns them into list item models. Both branches advance the oldest
 * timestamp and set fullyLoaded from the page size.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

@Suppress("UNCHECKED_CAST")
internal suspend fun SideInfoTicketsFragment.dataObtainFromServerTickets(): List<TicketListItemModel> {
    if (this.supportLineType == SupportLineType.PROVIDED) {
        val ticketsInteractor = getTicketsInteractor()
        // oldestLoadedTimestamp must already be set, since the non-null assertion throws
        // otherwise; this branch has the server filter by unfinished statuses and initiator.
        return ticketsInteractor.getTicketsFromServer(
            getTicketsInteractor().getNotFinishedStatusesList(),
            supportLineId,
            null,
            null,
            null,
            null,
            this.initiatorId,
            null,
            TicketsSort.UPDATE,
            oldestLoadedTimestamp!!,
            loadLimit,
            null,
            null
        ).map { createTicketModel(it) }.also { list ->
            defineOldestTimestampForModel(list)
            // A page shorter than loadLimit, e.g. 13 items when the limit is 20, marks the list as
            // fully loaded.
            fullyLoaded = list.size < loadLimit
        }
    } else {
        // Only tickets whose status is still unfinished are shown
        return getTicketsInteractor().getSupportLineTicketsFromServer(
            supportLineId, oldestLoadedTimestamp!!, loadLimit, null
        ).also { list ->
            defineOldestTimestampForEntity(list)
            // The size is counted before filtering, so dropping finished tickets does not end
            // paging early.
            fullyLoaded = list.size < loadLimit
        }.filter { entity ->
            getTicketsInteractor().getNotFinishedStatusesList().contains(entity.ticketStatus.id)
        }.map { entity -> createTicketModel(entity) }
    }
}
