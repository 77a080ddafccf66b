/*
 * Holds the fields of a ticket and its message state as one immutable value, with no behaviour of
 * its own: text, people, classification, identifiers, timing and read status.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import org.joda.time.DateTime

/**
 * As a data class, its equality, hashCode, copy and toString cover every constructor field. Only
 * priority, status, kind, type, channel, updateTime, authorID and result may be null. Times are
 * held as Long values and as a Joda DateTime, and the deadline is a String.
 */
data class CreateTicketMessageData (
        val ticketSummary: String,
        val ticketDescription: String,
    val ticketDeadline: String,
    val ticketPriority: TicketPriority?,
val ticketStatus: TicketStatusEntity?,
val ticketKind: TicketKindEntity?,
    val ticketType: TicketTypeEntity?,
    val ticketChannel: TicketChannelEntity?,
        val ticketExecutor: AgentShortEntity,
        val ticketInitiator: AgentShortEntity,
        val updateTime: DateTime?,
        val id: String,
        val ownerID: String,
        val transactionID: String,
        val supportLineID: String,
        val number: String,
        val creationTime: Long,
        val initiatorID: String,
        val counterpartInitiatorID: String,
        val executorID: String,
        val authorID: String?,
        val duration: Long,
        val result: String?,
        val isShadowing: Boolean,
        val hasImportantEvents: Boolean,
        val unreadCount: Long,
        val lastReadTime: Long,
) {
}
