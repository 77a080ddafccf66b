/*
 * Maps a stored ticket type row to a type entity, first rebuilding each stored additional field as
 * a TicketTypeEntity.AdditionalField.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketTypesData
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity

import javax.inject.Inject

class TicketTypeEntityFactory @Inject constructor() {

    fun createTicketTypeEntity(ticketTypesData: TicketTypesData): TicketTypeEntity {

        // Keeps the stored additional fields one to one and in the same order, so a type with no
        // additional fields gets an empty list.
        val additionalFieldsList = ticketTypesData.additionalFields.map {
            TicketTypeEntity.AdditionalField(
                id = it.id,
                name = it.name,
                hint = it.hint,
                isVisible = it.isVisible
            )
        }

        return TicketTypeEntity(
            id = ticketTypesData.id,
            ownerID = ticketTypesData.ownerID,
            name = ticketTypesData.name,
            additionalFields = additionalFieldsList,
            isDeleted = ticketTypesData.isDeleted
        )
    }
}
