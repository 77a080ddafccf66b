/*
 * Copies a ticket status row into a domain object, turning its type text into the nested enum and
 * keeping the sets of status IDs stored with it.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketStatusesData

class TicketStatusEntity(ticketStatus: TicketStatusesData) {
    val id: String = ticketStatus.id
    val ownerID: String = ticketStatus.ownerID
    val name: String = ticketStatus.name
    val type: Type = Type.fromName(ticketStatus.type)
    val nextStatusesIDs: HashSet<String> = ticketStatus.nextStatusesIDs
    val nextStatusesForReceiverIDs: HashSet<String> = ticketStatus.nextStatusesForReceiverIDs
    val isDeleted: Boolean = ticketStatus.isDeleted

    enum class Type {
        NEW,
        WORK,
        SUSPENDED,
        VALIDATION,
        CONFIRMED,
        REJECTED,
        FINISHED,
        CANCELLED,
        UNKNOWN;


        companion object {
            /**
             * Matches the exact enum name, and null or an unmatched string gives UNKNOWN, so type
             * is never null.
             */
            fun fromName(name: String?): Type {
                return values().firstOrNull { it.name == name } ?: UNKNOWN
            }
        }
    }
}
