/*
 * Describes a ticket kind and its ticket types as a selectable item whose title is the kind's
 * name. It can be built directly from entities, copied with clone, and compared by value.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

class TicketKindModel(
    val id: String,
    val name: String,
    val types: List<TicketTypeModel>
) : ITicketDataSelectionItem, Cloneable {

    /**
     * Converts each type entity into a TicketTypeModel, keeping their order.
     */
    constructor(ticketKindEntity: TicketKindEntity, types: List<TicketTypeEntity>) : this(
        ticketKindEntity.id,
        ticketKindEntity.name,
        types.map { TicketTypeModel(it) }
    )

    override val title: CharSequence
        get() = name

    public override fun clone(): TicketKindModel {
        // This is a shallow copy, so the clone shares the same types list.
        return (super.clone() as TicketKindModel)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketKindModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (types != other.types) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + types.hashCode()
        return result
    }
}
