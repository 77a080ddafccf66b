/*
 * Wraps an AdditionalField definition with a current value. It reads the id, name, hint and
 * visibility once, at construction.
 */
package com.fenteno.desktop.app.entities.tickets

class TicketAdditionalField(ticketAdditionalField: TicketTypeEntity.AdditionalField,value:String):ITicketAdditionalField{
    override val id = ticketAdditionalField.id
    override val name = ticketAdditionalField.name
    override val hint = ticketAdditionalField.hint

    val isVisible = ticketAdditionalField.isVisible

    /**
     * The value is mutable but is part of equals and hashCode, so changing it while the object is
     * a HashSet element or HashMap key makes it unfindable.
     */
    override var value = value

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

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
