/*
 * A section header entry whose change time and sort time both start as the date it was given. It
 * orders entries newest first and places null dates last.
 */
package com.fenteno.desktop.chat.side.childs.tickets.model

import com.fenteno.desktop.app.entities.tickets.TicketsSort

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty

import org.joda.time.DateTime

class BadgeSectionHeaderModel(
    val isFirstCell : Boolean,
    changeDate : DateTime
) : BaseTicketModel() {

    override var changeDateTime: ObjectProperty<DateTime?> = SimpleObjectProperty(changeDate)

    override var dateTimeForSort: ObjectProperty<DateTime?> = SimpleObjectProperty(changeDate)

    override fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?) {
    }

    /**
     * Example: if this entry is at 10:00 and the other at 12:00, then other.compareTo(this) is
     * positive, so the later entry sorts first. Two null dates compare as equal.
     */
    override fun compareTo(other: BaseTicketModel): Int {
        return when {
            dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> 1
            dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> -1
            dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> 0
            else -> other.dateTimeForSort.value!!.compareTo(dateTimeForSort.value)
        }
    }
}
