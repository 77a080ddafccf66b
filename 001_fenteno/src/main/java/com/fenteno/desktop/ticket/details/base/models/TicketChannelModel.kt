/*
 * Holds a ticket channel's id, name and type as a selectable item, built either directly or from a
 * TicketChannelEntity through Type.fromEntity. Equality and hashing both use all three fields, so
 * two separately built models of the same channel compare equal.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.enums.TicketChannelType

class TicketChannelModel(
    val id: String,
    val name: String,
    val type: Type,
) : ITicketDataSelectionItem, Cloneable {
    constructor(ticketChannelEntity: TicketChannelEntity) : this(
        id = ticketChannelEntity.id,
        name = ticketChannelEntity.name,
        type = Type.fromEntity(ticketChannelEntity.type),
    )

    enum class Type {
        CONNECT, PHONE, EMAIL, OTHER, UNKNOWN;

        companion object {
            /**
             * The when has no else, so adding a constant to TicketChannelType stops this from
             * compiling until it gets a mapping.
             */
            fun fromEntity(channelType: TicketChannelType): Type = when (channelType) {
                TicketChannelType.CONNECT -> CONNECT
                TicketChannelType.PHONE -> PHONE
                TicketChannelType.EMAIL -> EMAIL
                TicketChannelType.OTHER -> OTHER
                TicketChannelType.UNKNOWN -> UNKNOWN
            }
        }
    }

    val title: CharSequence
    get() { return name }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketChannelModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Computes 31*(31*h(id)+h(name))+h(type), using exactly the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Object.clone copies the fields one by one; all three are read-only, so the copy equals the
     * original.
     */
    public override fun clone(): TicketChannelModel = super.clone() as TicketChannelModel
}
