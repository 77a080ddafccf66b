/*
 * Builds SupportLineScheduleEntity values for one weekday's hours, from either an API
 * ScheduleDayResponse or a stored SupportLineScheduleData row. Both paths pass the start and
 * finish time strings through convertToDateTime. That method uses the injected
 * IDateTimeLocaleUtils to render today's date and combines it with each time.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.data.services.api.responses.v1.ScheduleDayResponse
import com.fenteno.desktop.data.enums.DayOfWeekEnum
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import javax.inject.Inject

class SupportLineScheduleEntityFactory @Inject constructor(private val dateTimeLocaleUtils: IDateTimeLocaleUtils) {
    fun createSupportLineScheduleEntity(scheduleDayResponse: ScheduleDayResponse, isImported: Boolean) =
        with(scheduleDayResponse) {
            SupportLineScheduleEntity(
                dayOfWeek = when (day) {
                    DayOfWeekEnum.MONDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.MONDAY
                    DayOfWeekEnum.TUESDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.TUESDAY
                    DayOfWeekEnum.WEDNESDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.WEDNESDAY
                    DayOfWeekEnum.THURSDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.THURSDAY
                    DayOfWeekEnum.FRIDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.FRIDAY
                    DayOfWeekEnum.SATURDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.SATURDAY
                    DayOfWeekEnum.SUNDAY -> com.fenteno.desktop.app.enums.DayOfWeekEnum.SUNDAY
                },
                start = convertToDateTime(start),
                finish = convertToDateTime(end),
                isImported = isImported
            )
        }


    /**
     * dayOfWeek must equal a constant name of the app DayOfWeekEnum, or valueOf throws. A null
     * start or finish is passed on as an empty string.
     */
    fun createSupportLineScheduleEntity(supportLineScheduleData: SupportLineScheduleData) =
        with(supportLineScheduleData) {
            SupportLineScheduleEntity(
                dayOfWeek = com.fenteno.desktop.app.enums.DayOfWeekEnum.valueOf(dayOfWeek),
                isImported = isImported,
                start = convertToDateTime(start.orEmpty()),
                finish = convertToDateTime(finish.orEmpty())
            )
        }

    // Puts the given UTC time of day on today's date and converts it to the default zone
    private fun convertToDateTime(str: String): DateTime {
        val formatter = DateTimeFormat.forPattern(Formats.scheduleFormat).withZoneUTC()
        val date = dateTimeLocaleUtils.dateTimeToLocalizedString(
            dateTime = DateTime.now(),
            pattern = Formats.scheduleDateFormat
        )

        // The text is read as UTC and then shifted into the JVM default zone. With a default
        // offset of +02:00, an input of 09:00:00 becomes 11:00 local.
        return formatter.parseDateTime("$date $str")
            .withZone(DateTimeZone.getDefault())
    }

    private object Formats {
        const val scheduleFormat = "yyyy-MM-dd HH:mm:ss"
        const val scheduleDateFormat = "yyyy-MM-dd"
    }

}
