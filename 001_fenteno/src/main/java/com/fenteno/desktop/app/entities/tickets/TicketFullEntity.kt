/*
 * Extends the base ticket with the data shown only in full detail: its author, extra field values
 * and attached files. Every constructor argument except those three is passed unchanged to
 * TicketEntity, so the two parameter lists must keep the same order.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.enums.TicketPriority
import org.joda.time.DateTime

/**
 * The last three properties exist only on this class. All other values are held by TicketEntity.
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

        val author: AgentShortEntity,
        val additionalFields: List<AdditionalFieldValue>,
        val files: List<TicketFileEntity>
) : TicketEntity(
        id,
        ownerID,
        transactionID,
        supportLineID,
        number,
        creationTime,
        updateTime,
        description,
        summary,
        result,
        priority,
        duration,
        deadline,
        authorId,
        isShadowing,
        hasImportantEvents,
        unreadCount,
        lastReadTime,
        ticketChannel,
        ticketStatus,
        ticketKind,
        ticketType,
        initiator,
        counterpartInitiator,
        executor,
        counterpartExecutor
) {
    // Pairs a field id with its value as a plain string, whatever kind of field it is.
    class AdditionalFieldValue(
            val id: String,
            val value: String
    )

    // Subtracting the remainder rounds toward zero to a multiple of 60, so 125 becomes 120 and 59
    // becomes 0. Because Kotlin's % keeps the dividend's sign, -70 becomes -60.
    fun getRoundedDuration(): Long = this.duration - this.duration % 60
}
