/*
 * Turns a saved ticket filter row, plus the related entities the caller has already resolved, into
 * a filter model. The sort order and priority filter are parsed by enum name, so a stored name
 * with no matching constant throws. Missing dates stay null. Two flags compare the chosen executor
 * and counterpart initiator with the current user.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketsFilterData
import com.fenteno.desktop.data.enums.TicketPriorityFilter
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import org.joda.time.DateTime

class TicketFilterEntity(
    db: TicketsFilterData,
    val statuses: List<TicketStatusEntity>,
    val kind: TicketKindEntity?,
    val type: TicketTypeEntity?,
    val executor: AgentShortEntity?,
    val counterpartInitiator: CounterpartShortEntity?,
    val supportLine: ProvidedSupportLineEntity?,
    currentUserEntity: CurrentUserEntity
) {
    val sortBy = TicketsSort.valueOf(db.sortBy)
    val dateFrom = db.dateFrom?.let(::DateTime)
    val dateTo = db.dateTo?.let(::DateTime)
    val priorityFilter = TicketPriorityFilter.valueOf(db.priorityFilter)
    /**
     * A null executor yields false here unless the current user's id is itself null.
     */
    val isCurrentUserExecutor = executor?.id == currentUserEntity.id
    val isCurrentUserCounterpartInitiator = counterpartInitiator?.id == currentUserEntity.agentEntity.counterpartId
}
