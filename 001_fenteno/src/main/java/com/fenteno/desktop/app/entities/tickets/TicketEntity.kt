/*
 * Gathers into one object a ticket's identifiers, times, text, priority and read state. It also
 * holds the ticket's channel, status, kind, type, agents and counterparts.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.enums.TicketPriority
import org.joda.time.DateTime

/**
 * The class is open and not a data class, so subclasses may extend it and equality is by
 * reference.
 */
open class TicketEntity(
    val id: String,
    val ownerID: String,
    val transactionID: String,
    val supportLineID: String,
    val number: String,
    val creationTime: DateTime?,
    val updateTime: DateTime?,
    val description: String?,
    val summary: String?,
    val result: String?,
    val priority: TicketPriority,
    val duration:Long,
    val deadline: String?,
    val authorId: String?,
    val isShadowing: Boolean,
    val hasImportantEvents: Boolean,
    val unreadCount: Long,
    val lastReadTime: DateTime?,
    val ticketChannel: TicketChannelEntity,
    val ticketStatus: TicketStatusEntity,
    val ticketKind: TicketKindEntity,
    val ticketType: TicketTypeEntity,
    val initiator: AgentShortEntity,
    val counterpartInitiator: CounterpartShortEntity,
    val executor: AgentShortEntity,
    val counterpartExecutor: CounterpartShortEntity
)
