/*
 * Declares Joda-Time helpers for parsing and reformatting date strings by pattern, same-day and
 * today checks, localized formatting, several ways of formatting a count of seconds, and a
 * birthday reminder check. Only the contract is given here, and the nullable return types let
 * implementations answer null.
 */
package com.fenteno.desktop.date.interfaces

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

interface IDateTimeLocaleUtils {

    fun stringToDateTime(dateTimeStr: String?, pattern: String, trimMillis: Boolean = false): DateTime?

    fun stringConvertDatePattern(dateStr: String, oldPattern: String, newPattern: String): String?

    fun correctTime(timeStr: String?): String?

    fun getRefreshableTimeZone(): DateTimeZone

    fun isTheSameDay(dayOne: DateTime, dayTwo: DateTime?): Boolean

    fun isToday(dateTime: DateTime): Boolean

    fun dateTimeToLocalizedString(dateTime: DateTime?, pattern: String): String?

    fun formatTimeV1(seconds: Int): String

    fun formatTimeV2(seconds: Int): String

    fun formatTimeV3(timeInSeconds: Long): String

    fun formatDuration(timeInSeconds: Long): String

    fun formatDurationWithoutHour(timeInSeconds: Long): String

    fun microtimeToLong(microtime: String): Long

    fun formatTimeV4(seconds: Int): String

    fun formatTimeV5(seconds: Long): String

    fun createTimeZoneStringByHoursAndMinutes(hours: Int, minutes: Int): String

    /**
     * The today default is a new DateTime built at each call, so callers pass a fixed value to get
     * a repeatable answer.
     */
    fun isBirthdayInc(birthday: DateTime?, notifyBirthdayBefore: Int, today: DateTime = DateTime()): Boolean

    fun dateTimeLocalizedDuration(dateTime: DateTime): String

}
