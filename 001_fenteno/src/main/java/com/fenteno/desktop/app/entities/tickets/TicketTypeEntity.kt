/*
 * A ticket type with an ordered list of extra fields.
 */
package com.fenteno.desktop.app.entities.tickets

data class TicketTypeEntity(
    val id: String,
    val ownerID: String,
    val name: String,
    val additionalFields: List<AdditionalField>,
    val isDeleted: Boolean
) {
    /**
     * One extra field, with a hint and a visibility flag.
     */
    data class AdditionalField(
        val id: String,
        val name: String,
        val hint: String,
        val isVisible: Boolean
    )
}
