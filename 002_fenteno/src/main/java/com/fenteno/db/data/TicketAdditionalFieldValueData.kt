/*
 * Plain row that ties one ticket and one field to a string value.
 */
package com.fenteno.db.data

data class TicketAdditionalFieldValueData(
    val key: String,
    val ticketID: String,
    val fieldID: String,
    val fieldValue: String
)
