/*
 * Extends the ticket base entity with an author, additional field values and attached files. Every
 * other constructor argument is passed unchanged to TicketEntity. The nested class holds one
 * id/value pair per additional field, and getRoundedDuration works on the inherited duration.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.enums.TicketPriority
import org.joda.time.DateTime

/**
 * Only author, additionalFields and files are stored here as properties.
 */
class TicketFullEntity(
        id: String,
        ownerID: String,
        transactionID: String,
        supportLineID: String,
        number: String,
        creationTime: DateTime?,
        updateTime: DateTime?,
        description: String?,
        summary: String?,
        result: String?,
        priority: TicketPriority,
        duration: Long,
        deadline: String?,
        authorId: String?,
        isShadowing: Boolean,
        hasImportantEvents: Boolean,
        unreadCount: Long,
        lastReadTime: DateTime?,
        ticketChannel: TicketChannelEntity,
        ticketStatus: TicketStatusEntity,
        ticketKind: TicketKindEntity,
        ticketType: TicketTypeEntity,
        initiator: AgentShortEntity,
        counterpartInitiator: CounterpartShortEntity,
        executor: AgentShortEntity,
        counterpartExecutor: CounterpartShortEntity,
        subscriptionType: String?,
        val author: AgentShortEntity,
        val additionalFields: List<AdditionalFieldValue>,
        val files: List<TicketFileEntity>
) : TicketEntity(id, ownerID, transactionID, supportLineID, number, creationTime, updateTime, description,
        summary, result, priority, duration, deadline, authorId, isShadowing, hasImportantEvents, unreadCount, lastReadTime,
        ticketChannel, ticketStatus, ticketKind, ticketType, initiator, counterpartInitiator, executor, counterpartExecutor, subscriptionType) {
    /**
     * One entry of additionalFields, where both the field id and its value are plain strings.
     */
    class AdditionalFieldValue(val id: String, val value: String)

    // Duration truncated down to a multiple of 60
    fun getRoundedDuration(): Long {
        /**
         * Subtracts the remainder, so 125 gives 120; Kotlin's % keeps the sign, so -125 gives
         * -120, rounding toward zero.
         */
        return duration - duration % 60
    }
}
