/*
 * Maps a stored ticket status row to a status entity. Only type is converted, by looking up its
 * stored name with Type.fromName, while both next-status ID lists pass through unchanged.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketStatusesData
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity

import javax.inject.Inject

class TicketStatusEntityFactory @Inject constructor() {

    fun createTicketStatusEntity(ticketStatusesData: TicketStatusesData): TicketStatusEntity {
        return TicketStatusEntity(
            id = ticketStatusesData.id,
            ownerID = ticketStatusesData.ownerID,
            name = ticketStatusesData.name,
            type = TicketStatusEntity.Type.fromName(ticketStatusesData.type),
            nextStatusesIDs = ticketStatusesData.nextStatusesIDs,
            nextStatusesForReceiverIDs = ticketStatusesData.nextStatusesForReceiverIDs,
            isDeleted = ticketStatusesData.isDeleted
        )
    }
}
