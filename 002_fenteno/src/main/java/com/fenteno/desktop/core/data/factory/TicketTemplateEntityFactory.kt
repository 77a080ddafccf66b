/*
 * Maps a stored ticket template record to a TicketTemplateEntity by copying it field for field;
 * the factory has no dependencies and keeps no state.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketTemplateData
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import javax.inject.Inject

/**
 * Created through the injector like the other factories, though nothing is injected.
 */
class TicketTemplateEntityFactory @Inject constructor() {
    /**
     * Copies the four IDs one to one, without checking or
     * resolving them.
     */
    fun createTicketTemplateEntity(ticketTemplateData: TicketTemplateData): TicketTemplateEntity {
        return TicketTemplateEntity(
            userID = ticketTemplateData.userID,
            supportLineID = ticketTemplateData.supportLineID,
            serviceID = ticketTemplateData.serviceID,
            workTypeID = ticketTemplateData.workTypeID
        )
    }
}
