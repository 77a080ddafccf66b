/*
 * Wraps a stored ticket channel row in an entity. Its plain fields are copied once, and the raw
 * type string is mapped onto the Type enum.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketChannelsData

class TicketChannelEntity(
    ticketChannel: TicketChannelsData
) {
    enum class Type {
        CONNECT,
        PHONE,
        EMAIL,
        OTHER,
        UNKNOWN;

        companion object {
            /**
             * The match is exact and case-sensitive, and null gives UNKNOWN. For example, "PHONE"
             * gives PHONE, but "phone" gives UNKNOWN.
             */
            fun fromName(name: String?): Type {
                return Type.values().firstOrNull { it.name == name } ?: UNKNOWN
            }
        }
    }

    val id: String = ticketChannel.id
    val ownerID: String = ticketChannel.ownerID
    val name: String = ticketChannel.name
    val type: Type = Type.fromName(ticketChannel.type)
    val isDefault: Boolean = ticketChannel.isDefault
    val isDeleted: Boolean = ticketChannel.isDeleted
}
