/*
 * Turns a ticket channel entity into a selectable UI item with an id, a name used as its title and
 * a UI-side channel type. The item can also be copied through clone.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity

data class TicketChannelModel(
    val id: String,
    val name: String,
    val type: Type,
) : ITicketDataSelectionItem, Cloneable {
    constructor(ticketChannelEntity: TicketChannelEntity) : this(
        id = ticketChannelEntity.id,
        name = ticketChannelEntity.name,
        type = Type.fromEntity(ticketChannelEntity.type),
    )

    val title: CharSequence
        get() = name

    /**
     * Object.clone makes a field-by-field shallow copy, which is allowed because the class is
     * Cloneable. The copy shares the same immutable strings and enum value.
     */
    override fun clone(): TicketChannelModel {
        return super.clone() as TicketChannelModel
    }

    enum class Type {
        CONNECT,
        PHONE,
        EMAIL,
        OTHER,
        UNKNOWN,
        ;

        companion object {
            /**
             * The when has no else branch, so it must cover every entity constant. Adding a
             * constant to the entity enum stops compilation until it is mapped here.
             */
            fun fromEntity(channelType: TicketChannelEntity.Type): Type {
                return when (channelType) {
                    TicketChannelEntity.Type.CONNECT -> CONNECT
                    TicketChannelEntity.Type.PHONE -> PHONE
                    TicketChannelEntity.Type.EMAIL -> EMAIL
                    TicketChannelEntity.Type.OTHER -> OTHER
                    TicketChannelEntity.Type.UNKNOWN -> UNKNOWN
                }
            }
        }
    }
}
