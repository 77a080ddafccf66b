/*
 * Pairs a field definition taken from a ticket type with this ticket's own value. The id, name,
 * hint and visibility are copied once at construction, so later changes to the definition are not
 * seen here. Equality and hashing use all five properties.
 */
package com.fenteno.desktop.domain.entities.tickets

class TicketAdditionalField(
    ticketAdditionalField: TicketTypeEntity.AdditionalField,
    override var value: String
) : ITicketAdditionalField {
    override val id: String = ticketAdditionalField.id
    override val name: String = ticketAdditionalField.name
    override val hint: String = ticketAdditionalField.hint
    /**
     * Visibility is copied too, though the interface has no such property.
     */
    val isVisible: Boolean = ticketAdditionalField.isVisible

    /**
     * The javaClass check means an instance never equals an instance of a subclass.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TicketAdditionalField

        if (id != other.id) return false
        if (name != other.name) return false
        if (hint != other.hint) return false
        if (isVisible != other.isVisible) return false
        if (value != other.value) return false

        return true
    }

    /**
     * value can be changed and is part of the hash, so changing it while the object is held in a
     * hash-based set or used as a map key makes it impossible to find there.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
