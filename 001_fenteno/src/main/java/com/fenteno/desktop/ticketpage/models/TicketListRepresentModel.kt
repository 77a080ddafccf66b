/*
 * Describes one way of showing the ticket list, a kanban board or a plain list. It holds a label
 * in a JavaFX string property and a selected flag. Equality and hashing use the type and the
 * current label text, but ignore selection.
 */
package com.fenteno.desktop.ticketpage.models

import javafx.beans.property.SimpleStringProperty
import kotlin.properties.Delegates

class TicketListRepresentModel private constructor() {

    enum class TicketListRepresent {
        KANBAN,
        LIST,
    }

    lateinit var type: TicketListRepresent
    lateinit var text: SimpleStringProperty
    var selected by Delegates.notNull<Boolean>()

    /**
     * Fills every lateinit field; the private no-arg constructor only serves this one.
     */
    constructor(
        type: TicketListRepresent,
        selected: Boolean = false,
        text: String
    ) : this() {
        this.type = type
        this.selected = selected
        this.text = SimpleStringProperty(text)
    }

    override fun toString(): String {
        return text.get()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketListRepresentModel) return false

        if (type != other.type) return false
        if (text.get() != other.text.get()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.get().hashCode()
        return result
    }
}
