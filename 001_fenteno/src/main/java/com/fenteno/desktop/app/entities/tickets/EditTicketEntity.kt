/*
 * Immutable record pairing a ticket id with a transaction ID.
 */
package com.fenteno.desktop.app.entities.tickets

data class EditTicketEntity(
    val id:String,
    val transactionID: String,
)
