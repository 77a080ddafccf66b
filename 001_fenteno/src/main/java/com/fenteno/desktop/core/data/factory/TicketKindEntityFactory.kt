/*
 * Copies a stored ticket kind row field for field into a kind entity, with no lookups or
 * conversions. typeIDs and supportLineIDs pass through as they are, and a deleted kind keeps
 * isDeleted set rather than being skipped.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketKindsData
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity

import javax.inject.Inject

class TicketKindEntityFactory @Inject constructor() {

    fun createTicketKindEntity(ticketKindsData: TicketKindsData): TicketKindEntity {
        return TicketKindEntity(
            id = ticketKindsData.id,
            ownerID = ticketKindsData.ownerID,
            name = ticketKindsData.name,
            description = ticketKindsData.description,
            isDeleted = ticketKindsData.isDeleted,
            typeIDs = ticketKindsData.typeIDs,
            supportLineIDs = ticketKindsData.supportLineIDs
        )
    }
}
