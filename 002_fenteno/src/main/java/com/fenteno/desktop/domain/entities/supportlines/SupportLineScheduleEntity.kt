/*
 * Turns support line working hours into one entry per weekday, built either from an API response
 * or from a stored record. form walks the response's seven day flags from Monday to Sunday and
 * makes an entry for each flag that is set, passing that day's start and finish strings to the
 * string constructor. Both constructors take a time of day, put it in front of today's date, parse
 * it as UTC and convert it to the default zone. Entries sort by day only.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.data.enums.DayOfWeekEnum
import com.fenteno.desktop.data.services.api.responses.SupportLineScheduleResponseData
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class SupportLineScheduleEntity : Comparable<SupportLineScheduleEntity> {
    val dayOfWeek: DayOfWeekEnum
    val start: DateTime
    val finish: DateTime
    val isImported: Boolean

    companion object {
        /**
         * A null response gives an empty list, and a response with no day flags set does too.
         * Entries come out in Monday-to-Sunday order. A time string that does not fit the HH:mm:ss
         * part of the pattern makes Joda's parser throw, and that aborts the whole list.
         */
        fun form(scheduleResponse: SupportLineScheduleResponseData?, isImported: Boolean): List<SupportLineScheduleEntity> {
            return mutableListOf<SupportLineScheduleEntity>().apply {
                scheduleResponse?.let { schedule ->
                    if (schedule.monday)
                        add(createScheduleItem(DayOfWeekEnum.MONDAY, schedule.mondayStart, schedule.mondayFinish, isImported))

                    if (schedule.tuesday)
                        add(createScheduleItem(DayOfWeekEnum.TUESDAY, schedule.tuesdayStart, schedule.tuesdayFinish, isImported))

                    if (schedule.wednesday)
                        add(createScheduleItem(DayOfWeekEnum.WEDNESDAY, schedule.wednesdayStart, schedule.wednesdayFinish, isImported))

                    if (schedule.thursday)
                        add(createScheduleItem(DayOfWeekEnum.THURSDAY, schedule.thursdayStart, schedule.thursdayFinish, isImported))

                    if (schedule.friday)
                        add(createScheduleItem(DayOfWeekEnum.FRIDAY, schedule.fridayStart, schedule.fridayFinish, isImported))

                    if (schedule.saturday)
                        add(createScheduleItem(DayOfWeekEnum.SATURDAY, schedule.saturdayStart, schedule.saturdayFinish, isImported))

                    if (schedule.sunday)
                        add(createScheduleItem(DayOfWeekEnum.SUNDAY, schedule.sundayStart, schedule.sundayFinish, isImported))
                }
            }
        }

        /**
         * The constructor takes isImported before the two times, so the argument order here
         * differs from this helper's.
         */
        private fun createScheduleItem(dayOfWeek: DayOfWeekEnum, start: String, finish: String, isImported: Boolean): SupportLineScheduleEntity {
            return SupportLineScheduleEntity(dayOfWeek, isImported, start, finish)
        }
    }

    constructor(scheduleData: SupportLineScheduleData) {
        // valueOf needs an exact enum constant name and throws IllegalArgumentException for any
        // other string.
        dayOfWeek = DayOfWeekEnum.valueOf(scheduleData.dayOfWeek)
        isImported = scheduleData.isImported
        // Times of day are given in UTC; they are placed on today's date and shown in the local zone
        val fmt = "yyyy-MM-dd HH:mm:ss"
        val timeParser = DateTimeFormat.forPattern(fmt).withZoneUTC()
        val yearMonthDay = DateTime.now().toLocalizedString("yyyy-MM-dd")
        // For example, "23:00:00" in a UTC+3 default zone becomes 02:00 on the next day, so start
        // and finish can fall on different dates or even swap order.
        start = timeParser.parseDateTime("$yearMonthDay ${scheduleData.start}").withZone(DateTimeZone.getDefault())
        finish = timeParser.parseDateTime("$yearMonthDay ${scheduleData.finish}").withZone(DateTimeZone.getDefault())
    }

    /**
     * Does the same parsing as the record constructor, but the day, import flag and times are
     * passed in directly.
     */
    constructor(dayOfWeek: DayOfWeekEnum, isImported: Boolean, start: String, finish: String) {
        this.dayOfWeek = dayOfWeek
        this.isImported = isImported
        val fmt = "yyyy-MM-dd HH:mm:ss"
        val timeParser = DateTimeFormat.forPattern(fmt).withZoneUTC()
        // The date is read when the object is built, so entries built on different days carry
        // different dates.
        val yearMonthDay = DateTime.now().toLocalizedString("yyyy-MM-dd")
        this.start = timeParser.parseDateTime("$yearMonthDay $start").withZone(DateTimeZone.getDefault())
        this.finish = timeParser.parseDateTime("$yearMonthDay $finish").withZone(DateTimeZone.getDefault())
    }

    /**
     * Only the day is compared, so two entries for the same day compare as 0. The order is the
     * declaration order of DayOfWeekEnum.
     */
    override fun compareTo(other: SupportLineScheduleEntity): Int {
        return this.dayOfWeek.compareTo(other.dayOfWeek)
    }
}
