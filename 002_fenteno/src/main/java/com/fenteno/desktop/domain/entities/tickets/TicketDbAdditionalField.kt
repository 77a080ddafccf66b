/*
 * Holds a field's id, name, hint and visibility. Being a data class, it gets generated equals,
 * hashCode and copy.
 */
package com.fenteno.desktop.domain.entities.tickets

data class TicketDbAdditionalField(
    val id: String,
    val name: String,
    val hint: String,
    val isVisible: Boolean
)
