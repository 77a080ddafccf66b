/*
 * A non-ticket list entry, marked as first cell or not, that carries only a date used for sorting.
 * It takes nothing from other models.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model

import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class BadgeSectionHeaderModel(val isFirstCell: Boolean, changeDate: DateTime) : BaseTicketModel() {

    override var changeDateTime: ObjectProperty<DateTime> = SimpleObjectProperty(changeDate)

    override var dateTimeForSort: ObjectProperty<DateTime> = SimpleObjectProperty(changeDate)

    override fun assign(other: BaseTicketModel, currentSortMethod: TicketsSort?) = Unit

    /**
     * Entries without a date go last. Otherwise newer dates come first: with this at 10:00 and the
     * other at 12:00, the result is positive, so this sorts after.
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
