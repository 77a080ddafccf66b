/*
 * Working hours of a support line for one weekday, ordered by the weekday's enum position, so
 * sorted schedules follow DayOfWeekEnum declaration order.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.enums.DayOfWeekEnum
import org.joda.time.DateTime

data class SupportLineScheduleEntity(
    val dayOfWeek: DayOfWeekEnum,
    val start: DateTime,
    val finish: DateTime,
    val isImported: Boolean
) : Comparable<SupportLineScheduleEntity> {
    /**
     * Only the day is compared, so two entries for the same day compare as 0, while the generated
     * equals still tells them apart by times and isImported.
     */
    override fun compareTo(other: SupportLineScheduleEntity): Int {
        return dayOfWeek.ordinal.compareTo(other.dayOfWeek.ordinal)
    }
}
