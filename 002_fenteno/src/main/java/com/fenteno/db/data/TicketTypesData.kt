/*
 * Holds one ticket type row whose list of additional fields is kept in one string column.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField

data class TicketTypesData(
    val id: String,
    val ownerID: String,
    val name: String,
    val additionalFields: List<TicketDbAdditionalField>,
    val isDeleted: Boolean,
) {
    /**
     * Supplies the ColumnAdapter that encodes the additional-field list to a String and decodes it
     * back.
     */
    class Adapter(
        val additionalFieldsAdapter: ColumnAdapter<List<TicketDbAdditionalField>, String>
    )
}
