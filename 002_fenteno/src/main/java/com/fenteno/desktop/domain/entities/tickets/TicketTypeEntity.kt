/*
 * Copies a ticket type row into a domain object. Each additional field record is wrapped in a
 * nested AdditionalField that keeps its id, name, hint and visibility.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketTypesData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField

class TicketTypeEntity(ticketType: TicketTypesData) {
    val id: String = ticketType.id
    val ownerID: String = ticketType.ownerID
    val name: String = ticketType.name
    /**
     * Mapped once at construction, keeping the source order.
     */
    val additionalFields = ticketType.additionalFields.map(TicketTypeEntity::AdditionalField)
    val isDeleted: Boolean = ticketType.isDeleted

    class AdditionalField(additionalField: TicketDbAdditionalField) {
        val id: String = additionalField.id
        val name: String = additionalField.name
        val hint: String = additionalField.hint
        val isVisible: Boolean = additionalField.isVisible
    }
}
