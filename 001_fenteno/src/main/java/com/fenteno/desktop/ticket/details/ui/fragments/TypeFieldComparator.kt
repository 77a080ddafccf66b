package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField

class TypeFieldComparator<T> : Comparator<ITicketAdditionalField> {

    // Orders fields by the number that follows "FIELD" in their id
    override fun compare(o1: ITicketAdditionalField, o2: ITicketAdditionalField): Int {
        // Ids compare as numbers, so FIELD2 precedes FIELD10; ids without a number give null and
        // sort first.
        val id1: Int? = o1.id.substringAfter("FIELD").toIntOrNull()
        val id2: Int? = o2.id.substringAfter("FIELD").toIntOrNull()

        return compareValues(id1, id2)
    }
}
