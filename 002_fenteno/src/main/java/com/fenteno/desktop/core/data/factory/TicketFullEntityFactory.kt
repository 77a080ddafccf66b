/*
 * Assembles a TicketFullEntity from a stored ticket row plus related objects the caller has
 * already loaded, so the factory does no lookups and holds no state. Most scalar fields are copied
 * straight across. The three time fields become Joda DateTime values only when positive, and the
 * priority string is parsed into the TicketPriority enum.
 */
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

class TicketFullEntityFactory @Inject constructor() {
    /**
     * The parameter named entity becomes author, and the two counterpart parameters fill
     * initiatorCounterpart and executorCounterpart. Several parameters share the AgentShortEntity
     * or CounterpartShortEntity type, so the compiler cannot catch swapped arguments, and call
     * sites must keep this order.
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
        // A null priority is turned into an empty string before valueOf, and valueOf throws
        // IllegalArgumentException for any name that matches no TicketPriority constant.
        return TicketFullEntity(
            id = ticket.id,
            ownerID = ticket.ownerID,
            transactionID = ticket.transactionID,
            supportLineID = ticket.supportLineID,
            number = ticket.number,
            creationTime = ticket.creationTime
                .takeIf {
                    // A time of zero or below maps to null rather than a DateTime; for example,
                    // creationTime 0 gives null, while 1700 gives DateTime(1700).
                    it > 0
                }?.let {
                    DateTime(
                        it
                    )
                },
            updateTime = ticket.updateTime
                .takeIf {
                    it > 0
                }?.let {
                    DateTime(
                        it
                    )
                },
            description = ticket.description,
            summary = ticket.summary,
            result = ticket.result,
            priority = TicketPriority.valueOf(
                ticket.priority.orEmpty()
            ),
            duration = ticket.duration,
            deadline = ticket.deadline,
            authorID = ticket.authorID,
            isShadowing = ticket.isShadowing,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadCount = ticket.unreadCount,
            lastReadTime = ticket.lastReadTime.takeIf {
                // lastReadTime follows the same positive-only rule, whereas duration and deadline
                // above are passed through without any conversion.
                it > 0
            }?.let {
                DateTime(
                    it
                )
            },
            channel = channel,
            status = status,
            kind = kind,
            type = type,
            initiator = initiator,
            initiatorCounterpart = counterpartInitiator,
            executor = executor,
            executorCounterpart = counterpartExecutor,
            subscriptionType = ticket.subscriptionType,
            author = entity,
            additionalFieldValues = values,
            ticketFiles = ticketFiles
        )
    }

}
