/*
 * Immutable ticket channel record: owner, name, type, plus default and deleted flags.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.app.enums.TicketChannelType

data class TicketChannelEntity(
    val id: String,
    val ownerID: String,
    val name: String,
    val type: TicketChannelType,
    val isDefault: Boolean,
    val isDeleted: Boolean,
)
