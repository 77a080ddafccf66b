package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.TicketPriority

import javax.inject.Inject

import org.joda.time.DateTime

class TicketFullEntityFactory @Inject constructor(

) {
    /**
     * Assembles a full ticket from its stored row plus related entities the caller has already
     * loaded, so nothing is fetched here. Agent and counterpart forms of both initiator and
     * executor are required, and entity becomes author.
     */
    fun createTicketFullEntity(
        ticket: TicketsData,
        channel: TicketChannelEntity,
        status: TicketStatusEntity,
        kind: TicketKindEntity,
        type: TicketTypeEntity,
        initiator: AgentShortEntity,
        counterpartInitiator: CounterpartShortEntity,
        executor: AgentShortEntity,
        counterpartExecutor: CounterpartShortEntity,
        entity: AgentShortEntity,
        values: List<TicketFullEntity.AdditionalFieldValue>,
        ticketFiles: List<TicketFileEntity>
    ): TicketFullEntity {
        // A creation, update or last-read time of zero or less means unset and maps to null, so
        // creationTime 0 gives null. Any positive value becomes a DateTime. Deadline and duration
        // are copied without conversion. A priority that names no TicketPriority constant (none
        // stored) gives UNKNOWN.
        return TicketFullEntity(
            id = ticket.id,
            ownerID = ticket.ownerID,
            transactionID = ticket.transactionID,
            supportLineID = ticket.supportLineID,
            number = ticket.number,
            creationTime = if (ticket.creationTime > 0) DateTime(ticket.creationTime) else null,
            updateTime = if (ticket.updateTime > 0) DateTime(ticket.updateTime) else null,
            description = ticket.description,
            summary = ticket.summary,
            result = ticket.result,
            priority = TicketPriority.fromName(ticket.priority),
            duration = ticket.duration,
            deadline = ticket.deadline,
            authorId = ticket.authorID,
            isShadowing = ticket.isShadowing,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadCount = ticket.unreadCount,
            lastReadTime = if (ticket.lastReadTime > 0) DateTime(ticket.lastReadTime) else null,
            ticketChannel = channel,
            ticketStatus = status,
            ticketKind = kind,
            ticketType = type,
            initiator = initiator,
            counterpartInitiator = counterpartInitiator,
            executor = executor,
            counterpartExecutor = counterpartExecutor,
            author = entity,
            additionalFields = values,
            files = ticketFiles
        )
    }
}
