/*
 * Builds a selectable, cloneable ticket type from its entity and keeps only the additional fields
 * that are visible. Equality and hashing use the ID, the name and the field list.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketAdditionalField
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity

class TicketTypeModel(
    val id: String,
    val name: String,
    val additionalFields: List<ITicketAdditionalField>,
): ITicketDataSelectionItem, Cloneable {

    /**
     * Each entity field is wrapped in a TicketAdditionalField with an empty value first.
     * Visibility is then read from the wrapper, and hidden fields are dropped.
     */
    constructor(ticketTypeEntity: TicketTypeEntity) : this(
        id = ticketTypeEntity.id,
        name = ticketTypeEntity.name,
        additionalFields = ticketTypeEntity.additionalFields
            .map {
                TicketAdditionalField(
                    ticketAdditionalField = it,
                    value = ""
                )
            }
            .filter{ it.isVisible }
    )

    /**
     * The copy is shallow, so the clone shares the same additionalFields list.
     */
    public override fun clone(): TicketTypeModel {
        return super.clone() as TicketTypeModel
    }

    /**
     * Exposes the name unchanged, typed as CharSequence.
     */
    val title: CharSequence
        get() = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketTypeModel) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (additionalFields != other.additionalFields) return false

        return true
    }

    /**
     * Uses the same three fields as equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + additionalFields.hashCode()
        return result
    }
}
