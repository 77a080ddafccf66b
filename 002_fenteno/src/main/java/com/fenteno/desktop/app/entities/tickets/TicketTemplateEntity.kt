/*
 * Immutable set of four identifiers; as a data class it compares and copies by value.
 */
package com.fenteno.desktop.app.entities.tickets

data class TicketTemplateEntity(
        val userID: String,
        val supportLineID: String,
        val serviceID: String,
        val workTypeID: String
)
