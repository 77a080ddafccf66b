/*
 * Adds the author, extra field values and attachments to the base ticket model, and passes the row
 * and the resolved channel, status, kind, type, initiator and executor straight to TicketEntity.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity

class TicketFullEntity(
    ticket: TicketsData,
    ticketChannel: TicketChannelEntity,
    ticketStatus: TicketStatusEntity,
    ticketKind: TicketKindEntity,
    ticketType: TicketTypeEntity,
    initiator: AgentShortEntity,
    counterpartInitiator: CounterpartShortEntity,
    executor: AgentShortEntity,
    counterpartExecutor: CounterpartShortEntity,
    val author: AgentShortEntity,
    val additionalFields: List<AdditionalFieldValue>,
    val files: List<TicketFileEntity>
) : TicketEntity(
    ticket,
    ticketChannel,
    ticketStatus,
    ticketKind,
    ticketType,
    initiator,
    counterpartInitiator,
    executor,
    counterpartExecutor
) {
    class AdditionalFieldValue(val id: String, val value: String)

    /**
     * Drops the remainder below a multiple of 60: 185 gives 185 - 5 = 180. Kotlin's % keeps the
     * sign, so -185 gives -180.
     */
    val roundedDuration
        get() = duration - duration % 60
}
