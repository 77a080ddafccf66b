/*
 * Copies a ticket kind row into a domain object that compares by value, so instances built from
 * matching rows are equal and hash alike.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketKindsData

class TicketKindEntity(ticketKind: TicketKindsData) {
    val id: String = ticketKind.id
    val ownerID: String = ticketKind.ownerID
    val name: String = ticketKind.name
    val description: String = ticketKind.description
    val isDeleted: Boolean = ticketKind.isDeleted
    val typeIDs: HashSet<String> = ticketKind.typeIDs
    val supportLineIDs: HashSet<String> = ticketKind.supportLineIDs

    /**
     * Checks every field, including both ID sets by content. A kind that differs only in its type
     * or support line IDs is therefore not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketKindEntity) return false

        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (isDeleted != other.isDeleted) return false
        if (typeIDs != other.typeIDs) return false
        return supportLineIDs == other.supportLineIDs
    }

    /**
     * Folds the same fields that equals checks, using the multiply-by-31 scheme, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + typeIDs.hashCode()
        result = 31 * result + supportLineIDs.hashCode()
        return result
    }
}
