/*
 * Carries the criteria for filtering and sorting a ticket list. It also precomputes two flags that
 * tell whether the chosen executor or initiating counterpart is the current user.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import org.joda.time.DateTime

/**
 * The current user is only a constructor parameter and is not stored. Both flags are fixed at
 * construction and do not follow later changes to the user.
 */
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

        currentUserEntity: CurrentUserEntity
) {
    /**
     * When executor is null the left side is null, so this is true only if the user's id is also
     * null.
     */
    val isCurrentUserExecutor: Boolean = executor?.id == currentUserEntity.id
    /**
     * The current user is matched through their agent's counterpartId, not through the user id
     * used for the executor.
     */
    val isCurrentUserCounterpartInitiator: Boolean =
            counterpartInitiator?.id == currentUserEntity.agentEntity.counterpartId
}
