/*
 * Turns a saved ticket filter record into a TicketFilterEntity, using the injected repositories to
 * resolve stored IDs into short agent, counterpart and support-line objects. The caller supplies
 * statuses, kind and type already resolved, and the function looks up the rest itself, one suspend
 * call after another. The current user's ID is read from its repository twice: once for
 * currentAgentId, and once to fetch that user's agent record, whose counterpartId becomes
 * myOrganizationId.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketsFilterData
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
import javax.inject.Inject
import org.joda.time.DateTime

class TicketFilterEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository
) {
    /**
     * kind and type may be null and go unchanged into the kinds and types fields.
     */
    suspend fun createTicketFilterEntity(
        filter: TicketsFilterData,
        statuses: List<TicketStatusEntity>,
        kind: TicketKindEntity?,
        type: TicketTypeEntity?,
    ): TicketFilterEntity {
        // sortBy and priorityFilter go through enum valueOf, which throws IllegalArgumentException
        // when the stored name matches no constant exactly, so one bad string fails the whole
        // build.
        return TicketFilterEntity(
            sort = TicketsSort.valueOf(filter.sortBy),
            dateFrom = filter.dateFrom?.let { DateTime(it) },
            dateTo = filter.dateTo?.let { DateTime(it) },
            priorityFilter = TicketPriorityFilter.valueOf(filter.priorityFilter),
            statuses = statuses,
            kinds = kind,
            types = type,
            executor = filter.executorID
                ?.let { id ->
                    agentRepository.getAgentShort(id)
                },
            initiator = filter.initiatorID
                ?.let {
                    // Each of the three lookups runs only when its stored ID is non-null; a null
                    // ID leaves the field null and never calls the repository.
                    counterpartRepository.getCounterpartShort(it)
                },
            supportLine = filter.supportLineID
                ?.let {
                    supportLineRepository.getProvidedSupportLine(it)
                },
            currentAgentId = currentUserRepository.getCurrentUserId(),
            myOrganizationId = agentRepository.getAgentShort(currentUserRepository.getCurrentUserId()).counterpartId
        )
    }
}
