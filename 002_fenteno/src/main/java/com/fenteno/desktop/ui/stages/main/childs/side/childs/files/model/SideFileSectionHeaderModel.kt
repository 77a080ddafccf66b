/*
 * A section header entry that sorts among file models by a change date given at construction and
 * carries an observable first-cell flag.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

class SideFileSectionHeaderModel(
        changeDate: DateTime
) : BaseSideFileModel() {
    /**
     * Starts from the constructor's non-null date, so a header sorts before undated file entries
     * unless the property is cleared.
     */
    override var dateTimeForSort: ObjectProperty<DateTime> = SimpleObjectProperty(changeDate)

    var isFirstCellProperty = SimpleBooleanProperty(false)
    /**
     * The getter reads isFirstCellProperty, so the property, not the backing field, holds the
     * value.
     */
    var isFirstCell: Boolean = false
        get() {
            return isFirstCellProperty.get()
        }
        set(value) {
            field = value
            isFirstCellProperty.set(value)
        }

    // Newest first; entries without a date go last.
    override fun compareTo(other: BaseSideFileModel): Int {
        return when {
            dateTimeForSort.get() == null && other.dateTimeForSort.get() != null -> {
                1
            }
            dateTimeForSort.get() != null && other.dateTimeForSort.get() == null -> {
                -1
            }
            dateTimeForSort.get() == null && other.dateTimeForSort.get() == null -> {
                0
            }
            else -> {
                // Uses the same rule as SideFileModel, so a header and a file with equal dates
                // compare as 0 and their order is left to the sort.
                other.dateTimeForSort.value!!.compareTo(dateTimeForSort.value)
            }
        }
    }
}
