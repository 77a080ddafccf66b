/*
 * Turns a stored ticket filter row into the filter entity the app works with, converting the sort
 * and priority names to enums and the date values to Joda DateTime. The caller supplies statuses,
 * kind and type already resolved. Executor, initiator and support line are looked up here by ID
 * through suspend repository calls, and the current user is always fetched.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.tickets.TicketFilterEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.db.data.TicketsFilterData

import javax.inject.Inject

import org.joda.time.DateTime

class TicketFilterEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository
) {

    suspend fun createTicketFilterEntity(
        filter: TicketsFilterData,
        statuses: List<TicketStatusEntity>,
        kind: TicketKindEntity?,
        type: TicketTypeEntity?
    ): TicketFilterEntity {
        // Only the enum lookups can throw: a sortBy or priorityFilter string that matches no
        // constant makes valueOf raise IllegalArgumentException. A null ID or date stays null and
        // skips its lookup, so a filter with no executor ID never calls the agent repository.
        return TicketFilterEntity(
            sortBy = filter.sortBy.let { TicketsSort.valueOf(it) },
            dateFrom = filter.dateFrom?.let { DateTime(it) },
            dateTo = filter.dateTo?.let { DateTime(it) },
            priorityFilter = filter.priorityFilter.let { TicketPriorityFilter.valueOf(it) },
            statuses = statuses,
            kind =kind,
            type = type,
            executor = filter.executorID?.let { agentRepository.getAgentShort(it) },
            counterpartInitiator = filter.initiatorID?.let { counterpartRepository.getCounterpartShort(it) },
            supportLine = filter.supportLineID?.let { supportLineRepository.getProvidedSupportLine(it) },
            currentUserEntity = currentUserRepository.getCurrentUser(),
        )
    }

}
