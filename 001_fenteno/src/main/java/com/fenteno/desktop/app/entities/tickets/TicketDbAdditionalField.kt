/*
 * Immutable additional-field definition: id, name, hint and visibility, with no value.
 */
package com.fenteno.desktop.app.entities.tickets

data class TicketDbAdditionalField(
    val id: String,
    val name: String,
    val hint: String,
    val isVisible: Boolean
)
