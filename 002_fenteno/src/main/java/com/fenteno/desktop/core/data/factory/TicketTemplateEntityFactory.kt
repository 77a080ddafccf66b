package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketTemplateData
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import javax.inject.Inject

class TicketTemplateEntityFactory @Inject constructor() {
    /**
     * Copies the four IDs one to one, renaming workTypeID to ticketWorkTypeId, without checking or
     * resolving them.
     */
    fun createTicketTemplateEntity(ticketTemplateData: TicketTemplateData): TicketTemplateEntity {
        return TicketTemplateEntity(
            userId = ticketTemplateData.userID,
            supportLineId = ticketTemplateData.supportLineID,
            serviceId = ticketTemplateData.serviceID,
            ticketWorkTypeId = ticketTemplateData.workTypeID
        )
    }
}
