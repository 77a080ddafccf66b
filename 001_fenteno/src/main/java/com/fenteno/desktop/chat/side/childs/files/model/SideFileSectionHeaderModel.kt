/*
 * Marks a date section in the side file list. It sorts by its change date under the same
 * newest-first rule as SideFileModel, so headers and files can share one sorted list.
 */
package com.fenteno.desktop.chat.side.childs.files.model

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class SideFileSectionHeaderModel(changeDate: DateTime) : BaseSideFileModel() {
    override var dateTimeForSort: ObjectProperty<DateTime> = SimpleObjectProperty(changeDate)

    /**
     * isFirstCell reads this property; its backing field is written but never read.
     */
    var isFirstCellProperty = SimpleBooleanProperty(false)
    var isFirstCell: Boolean = false
        get() = isFirstCellProperty.get()
        set(value) {
            field = value
            isFirstCellProperty.set(value)
        }

    // Newest first; entries without a date go last.
    override fun compareTo(other: BaseSideFileModel): Int {
        return when {
            this.dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> 1
            this.dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> -1
            this.dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> 0
            else -> other.dateTimeForSort.value!!.compareTo(this.dateTimeForSort.value)
        }
    }

}
