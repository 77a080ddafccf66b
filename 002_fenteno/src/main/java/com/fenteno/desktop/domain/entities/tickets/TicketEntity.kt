/*
 * Copies a stored ticket row into typed properties and sits alongside related entities that the
 * caller has already resolved, such as channel, status, kind, type and the agent and counterpart
 * sides. The three timestamps come from long values, where any value of zero or less becomes null.
 * Priority is mapped by exact name and falls back to UNKNOWN. The class is open, so subclasses can
 * add to it.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity
import org.joda.time.DateTime

open class TicketEntity(
    ticket: TicketsData,
    val ticketChannel: TicketChannelEntity,
    val ticketStatus: TicketStatusEntity,
    val ticketKind: TicketKindEntity,
    val ticketType: TicketTypeEntity,
    val initiator: AgentShortEntity,
    val counterpartInitiator: CounterpartShortEntity,
    val executor: AgentShortEntity,
    val counterpartExecutor: CounterpartShortEntity,
) {
    enum class Priority {
        LOW,
        STANDARD,
        HIGH,
        UNKNOWN;

        companion object {
            /**
             * Works like the channel type lookup: "HIGH" gives HIGH, while "high" or null gives
             * UNKNOWN.
             */
            fun fromName(name: String?): Priority {
                return Priority.values().firstOrNull { it.name == name } ?: UNKNOWN
            }
        }
    }

    val id: String = ticket.id
    val ownerID: String = ticket.ownerID
    val transactionID: String = ticket.transactionID
    val supportLineID: String = ticket.supportLineID
    val number: String = ticket.number
    /**
     * Joda's long constructor reads the value as epoch milliseconds in the default zone. A value
     * of 0 gives null instead of a 1970 date.
     */
    val creationTime: DateTime? =
        if (ticket.creationTime > 0) org.joda.time.DateTime(ticket.creationTime) else null
    val updateTime: DateTime? =
        if (ticket.updateTime > 0) org.joda.time.DateTime(ticket.updateTime) else null
    val description: String? = ticket.description
    val summary: String? = ticket.summary
    val result: String? = ticket.result
    val priority: Priority = Priority.fromName(ticket.priority)
    val duration: Long = ticket.duration
    val deadline: String? = ticket.deadline
    val authorId: String? = ticket.authorID
    val isShadowing: Boolean = ticket.isShadowing
    val hasImportantEvents: Boolean = ticket.hasImportantEvents
    val unreadCount: Long = ticket.unreadCount
    /**
     * Follows the same rule as the other two timestamps, where 0 or less means no read time.
     */
    val lastReadTime: DateTime? = if (ticket.lastReadTime > 0) org.joda.time.DateTime(
        ticket.lastReadTime
    ) else null
}
