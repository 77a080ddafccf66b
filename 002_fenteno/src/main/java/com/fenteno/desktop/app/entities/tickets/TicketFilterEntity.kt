/*
 * Carries the criteria for filtering and sorting a ticket list. It derives two flags that compare
 * the chosen executor and initiator counterpart with the current user's ids.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import org.joda.time.DateTime

class TicketFilterEntity(
    val sortBy: TicketsSort,
    val dateFrom: DateTime?,
    val dateTo: DateTime?,
    val priorityFilter: TicketPriorityFilter,
    val statuses: List<TicketStatusEntity>,
    val kind: TicketKindEntity?,
    val type: TicketTypeEntity?,
    val executor: AgentShortEntity?,
    val counterpartInitiator: CounterpartShortEntity?,
    val supportLine: ProvidedSupportLineEntity?,
    currentUserId: String,
    currentUserCounterpartId: String,
) {
    /**
     * Evaluated once at construction; a null executor gives false. Example: executor id "a1" with
     * currentUserId "a1" gives true.
     */
    val isCurrentUserExecutor = executor?.id == currentUserId

    val isCurrentUserCounterpartInitiator =
        counterpartInitiator?.id == currentUserCounterpartId
}
