/*
 * Reads one page of unfinished tickets from the cache for the fragment's support line and
 * initiator, sorted by update time and bounded by oldestLoadedTimestamp and loadLimit, then
 * filters them and maps each to a list item model.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

private suspend fun SideInfoTicketsFragment.dataObtainFromCacheTask(): List<TicketListItemModel> {
    val currentUserID = ticketsInteractor.getCurrentUserId()
    val statuses = ticketsInteractor.getNotFinishedStatusesList()
    // With no unfinished statuses nothing can match, so the cache query is skipped.
    if (statuses.isEmpty()) return emptyList()
    // oldestLoadedTimestamp must be set before this runs, or the !! throws.
    val ticketEntities = ticketsInteractor.getTicketsFromCache(
        statuses,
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
        supportLineType,
        null
    )
    // Keep only tickets owned by the counterpart or initiated by the current user
    return ticketEntities.filterNot { it.ownerID != currentUserCounterpartId && currentUserID != it.initiator.id }
        .map { createTicketModel(it) }
}
