/*
 * Immutable record of a ticket's id, number and transaction ID.
 */
package com.fenteno.desktop.app.entities.tickets

data class CreateTicketEntity(
    val id:String,
    val number:String,
    val transactionID: String,
)
