/*
 * Holds one ticket's data as read-only properties with no behaviour of its own. Nullable fields
 * such as the times, texts, deadline and authorId may be absent. Channel, status, kind, type and
 * both initiator/executor pairs must always be supplied.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.enums.TicketPriority
import org.joda.time.DateTime

/**
 * Declared open so it can be subclassed. Every property is a val, so changing a ticket means
 * building a new instance.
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
    val duration: Long,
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
    val counterpartExecutor: CounterpartShortEntity,
    val subscriptionType: String?,
)
