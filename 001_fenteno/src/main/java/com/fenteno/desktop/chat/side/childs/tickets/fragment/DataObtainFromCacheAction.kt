/*
 * Reads the next page of cached tickets for the fragment's support line and initiator, sorted by
 * update time, and turns them into list item models. Only not-finished statuses are requested, and
 * only tickets the current user owns (matched by counterpart id) or initiated are kept.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

internal class DataObtainFromCacheAction(private val fragment: SideInfoTicketsFragment) {

    suspend fun run(): List<TicketListItemModel> {
        val userId = fragment.ticketsInteractor.getCurrentUserId()
        val statusesList = fragment.ticketsInteractor.getNotFinishedStatusesList()
        // With no not-finished statuses there is nothing to query, so the cache is not touched.
        if (statusesList.isEmpty()) return emptyList()
        // oldestLoadedTimestamp must be set before this runs, or the !! throws
        // NullPointerException.
        return fragment.ticketsInteractor.getTicketsFromCache(
            statusesList,
            fragment.supportLineId,
            kindId = null,
            typeId = null,
            executorId = null,
            counterpartInitiatorId = null,
            initiatorId = fragment.initiatorId,
            priority = null,
            sortMethod = TicketsSort.UPDATE,
            fromDateTime = fragment.oldestLoadedTimestamp!!,
            loadLimit = fragment.loadLimit,
            searchQuery = null,
            supportLineType = fragment.supportLineType,
            isShadowing = null
        ).filterNot { ticket -> // оставляем тикеты, где текущий пользователь владелец или инициатор
            ticket.ownerID != fragment.currentUserCounterpartId && userId != ticket.initiator.id
        }.map { fragment.createTicketModel(it) }
    }

}
