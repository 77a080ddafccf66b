/*
 * Holds the four string IDs of one ticket template row.
 */
package com.fenteno.db.data

data class TicketTemplateData(
    val userID: String,
    val supportLineID: String,
    val serviceID: String,
    val workTypeID: String,
)
