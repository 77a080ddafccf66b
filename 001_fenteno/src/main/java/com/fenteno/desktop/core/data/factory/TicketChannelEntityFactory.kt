/*
 * Maps a stored TicketChannelsData row onto a TicketChannelEntity. Every field is copied as is
 * except the type string, which TicketChannelType.fromName turns into its enum value.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.enums.TicketChannelType
import javax.inject.Inject

class TicketChannelEntityFactory @Inject constructor() {

    fun createTicketChannelEntity(ticketChannelsData: TicketChannelsData) = with(ticketChannelsData) {
        TicketChannelEntity(
            id = id,
            ownerID = ownerID,
            name = name,
            type = TicketChannelType.fromName(type),
            isDefault = isDefault,
            isDeleted = isDeleted
        )
    }

}
