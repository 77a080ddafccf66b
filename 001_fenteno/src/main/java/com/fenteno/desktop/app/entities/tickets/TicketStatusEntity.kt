/*
 * One ticket status, with its type and two sets of next-status IDs, one general and one for the
 * receiver.
 */
package com.fenteno.desktop.app.entities.tickets

import java.util.HashSet

class TicketStatusEntity(
    val id: String,
    val ownerID: String,
    val name: String,
    val type: Type,
    val nextStatusesIDs: HashSet<String>,
    val nextStatusesForReceiverIDs: HashSet<String>,
    val isDeleted: Boolean
) {
    enum class Type {
        NEW, WORK, SUSPENDED, VALIDATION, CONFIRMED, REJECTED, FINISHED, CANCELLED, UNKNOWN;

        companion object {
            /**
             * Matches names exactly, so case must agree; null or unknown names give UNKNOWN, never
             * null.
             */
            fun fromName(name: String?) = values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
