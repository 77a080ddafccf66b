/*
 * Holds one ticket channel record, and type is its only nullable field.
 */
package com.fenteno.db.`data`

data class TicketChannelsData(
        val id: String,
        val ownerID: String,
        val name: String,
        val type: String?,
        val isDefault: Boolean,
        val isDeleted: Boolean
)
