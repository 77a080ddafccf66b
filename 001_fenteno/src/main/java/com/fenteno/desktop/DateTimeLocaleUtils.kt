/*
 * Converts between date-time strings, Joda DateTime values and readable duration or offset text,
 * using the injected locale service for translated unit words and locale-aware formatting. The
 * parsing helpers return null instead of throwing when input is null, empty, a zero placeholder
 * date or text that does not match the pattern. Every worded duration formatter uses the same
 * plural rule: values from 11 to 14 take the "many" key, values ending in 1 take "one", values
 * ending in 2 to 4 take "few", and all others take "many". Several methods read the current clock
 * or the JVM default time zone, so their results depend on when and where they run.
 */
package com.fenteno.desktop

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.services.locale.ILocale
import java.text.DecimalFormat
import java.time.Year
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Keeps no state of its own beyond the two injected services; only getRefreshableTimeZone changes
 * anything outside its return value, by resetting the JVM-wide default zone.
 */
class DateTimeLocaleUtils @Inject constructor(
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils
) :
    IDateTimeLocaleUtils {

    /**
     * Removes every dot, then keeps the first 13 characters, e.g. "1700000000.123456" becomes
     * "1700000000123456" and then 1700000000123. Input shorter than 13 characters after the dots
     * are removed throws on substring, and non-digit content throws on toLong.
     */
    override fun microtimeToLong(microtime: String): Long {
        return microtime.replace(".", "").substring(0, 13).toLong()
    }

    override fun stringToDateTime(
        dateTimeStr: String?,
        pattern: String,
        trimMillis: Boolean
    ): DateTime? {
        // Parsing happens in UTC, so the returned DateTime carries the UTC zone whatever the
        // machine's default zone is.
        val patternD = DateTimeFormat.forPattern(pattern).withZoneUTC()
        // A string that does not match the pattern is turned into null here, so callers cannot
        // tell malformed text apart from a missing value.
        val oldPatternDate = try {
            // Нулевые даты считаются отсутствующими
            if (dateTimeStr.isNullOrEmpty() || dateTimeStr.contains("0001-01-01")
                || dateTimeStr.contains("0000-00-00")
            ) {
                null
            } else {
                patternD.parseDateTime(
                    dateTimeStr
                )
            }
        } catch (e: Exception) {
            null
        }
        return oldPatternDate
    }

    override fun stringConvertDatePattern(dateStr: String, oldPattern: String, newPattern: String
    ): String? {
        // The parse is done in UTC and toString(newPattern) renders in the parsed value's own
        // zone, so converting between patterns never shifts the time by a zone offset.
        val oldPatternD = DateTimeFormat.forPattern(oldPattern).withZoneUTC()
        val oldPatternDate = try {
            // Applies the same empty and zero-date checks as stringToDateTime, but takes a
            // non-null string, so null has to be handled by the caller.
            if (dateStr.isEmpty() || dateStr.contains("0001-01-01")
                || dateStr.contains("0000-00-00")
            ) {
                null
            } else {
                oldPatternD.parseDateTime(dateStr)
            }
        } catch (e: Exception) {
            null
        }
        // Null here means the input was empty, was a zero date or failed to parse.
        return oldPatternDate?.toString(newPattern)

    }

    /**
     * Pads the part after the first dot with trailing zeros to six digits, or appends ".000000"
     * when there is no dot, e.g. "12:30:05.5" becomes "12:30:05.500000" and "12:30:05" becomes
     * "12:30:05.000000". A fraction of six or more digits is returned as it is, not truncated.
     */
    override fun correctTime(timeStr: String?): String? {
        if (timeStr.isNullOrEmpty()) {
            return null
        }
        return if (timeStr.contains(".")) {
            // count is negative for fractions longer than six digits, but it is only used inside
            // the branch where the fraction is shorter.
            val count = 6 - timeStr.substringAfter(".").length
            if (timeStr.substringAfter(".").length < 6) {
                val sb = StringBuilder(timeStr)
                for (i in 1..(count)) {
                    sb.append("0")
                }
                sb.toString()
            } else {
                timeStr
            }
        } else {
            "$timeStr.000000"
        }
    }

    /**
     * Clearing the user.timezone property and the cached default makes TimeZone.getDefault() work
     * the zone out again, so a zone change made while the app is running is picked up. The reset
     * affects every other caller of TimeZone.getDefault() in the JVM.
     */
    override fun getRefreshableTimeZone(): DateTimeZone {
        System.getProperties().setProperty("user.timezone", "")
        TimeZone.setDefault(null)
        return DateTimeZone.forTimeZone(TimeZone.getDefault())
    }

    override fun isTheSameDay(dayOne: DateTime, dayTwo: DateTime?): Boolean {
        // Compares the calendar fields of each value in its own zone, so two values with different
        // zones can fall on different days here even when they are close in time. A null second
        // value gives false.
        return dayTwo != null && dayOne.dayOfMonth == dayTwo.dayOfMonth && dayOne.monthOfYear == dayTwo.monthOfYear && dayOne.year == dayTwo.year
    }

    override fun isToday(dateTime: DateTime): Boolean {
        // today is in the default zone, while dateTime's fields are read in whatever zone it
        // carries.
        val today = DateTime() // Получаем текущее время
        return dateTime.dayOfMonth == today.dayOfMonth && // Проверяем, совпадает ли день месяца
                dateTime.monthOfYear == today.monthOfYear && // Проверяем, совпадает ли месяц
                dateTime.year == today.year // Проверяем, совпадает ли год
    }

    /**
     * Форматирует дату по шаблону с учётом текущей локали.
     */
    override fun dateTimeToLocalizedString(
        dateTime: DateTime?,
        pattern: String
    ): String? {
        // Null input gives null; month and weekday names in the pattern come out in the locale
        // returned by getLocale.
        return dateTime?.toString(pattern, localeService.getLocale())
    }

    /**
     * Выводит длительность в секундах, минутах либо в часах вместе с секундами или минутами.
     */
    override fun formatTimeV1(seconds: Int): String {
        // Up to 59 seconds gives seconds only. Up to 3599 gives whole minutes, with leftover
        // seconds dropped, e.g. 125 gives "2 minutes_few". From 3600 up it gives hours plus either
        // seconds or minutes (see key below).
        return when {
            seconds < 60 -> {
                val secondValues =
                    when {
                        // The 11 to 14 range is checked first because those numbers end in 1 to 4
                        // but take "many"; e.g. 12 gives many, 21 gives one, 22 gives few, 30
                        // gives many.
                        11 <= seconds && seconds < 15 -> localeService.tr("duration.second_many")
                        seconds % 10 == 1 -> localeService.tr("duration.second_one")
                        0 < seconds % 10 && seconds % 10 < 5 -> localeService.tr("duration.second_few")
                        else -> localeService.tr("duration.second_many")
                    }
                "$seconds $secondValues"
            }
            60 <= seconds && seconds < 3600 -> {
                val minutes = seconds / 60
                val minutesValues =
                    when {
                        11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")
                        minutes % 10 == 1 -> localeService.tr("duration.minutes_one")
                        0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")
                        else -> localeService.tr("duration.minutes_many")
                    }
                "$minutes $minutesValues"
            }
            else -> {
                val hours = seconds / 3600
                // key is the number of seconds left after the whole hours, from 0 to 3599.
                val key = seconds % 3600
                // When the leftover is under a minute it is shown as seconds, so 3630 gives "1
                // hours_one 30 second_many" and an exact 7200 gives "2 hours_few 0 second_many".
                if (key < 60) {

                    val hoursValues =
                        when {
                            11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                            hours % 10 == 1 -> localeService.tr("duration.hours_one")
                            0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                            else -> localeService.tr("duration.hours_many")
                        }

                    val hourValues = "$hours $hoursValues"

                    val secondValues =
                        when {
                            11 <= key && key < 15 -> localeService.tr("duration.second_many")
                            key % 10 == 1 -> localeService.tr("duration.second_one")
                            0 < key % 10 && key % 10 < 5 -> localeService.tr("duration.second_few")
                            else -> localeService.tr("duration.second_many")
                        }

                    val secondsValue = "$key $secondValues"

                    "$hourValues $secondsValue"

                } else {
                    val hoursValues =
                        when {
                            11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                            hours % 10 == 1 -> localeService.tr("duration.hours_one")
                            0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                            else -> localeService.tr("duration.hours_many")
                        }

                    val hourValues = "$hours $hoursValues"

                    // Leftover seconds after whole minutes are dropped; 3725 gives key 125, so
                    // minutes is 2 and the result is "1 hours_one 2 minutes_few".
                    val minutes = key / 60

                    val minutesValues =
                        when {
                            11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")
                            minutes % 10 == 1 -> localeService.tr("duration.minutes_one")
                            0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")
                            else -> localeService.tr("duration.minutes_many")
                        }

                    val minuteValues = "$minutes $minutesValues"

                    "$hourValues $minuteValues"
                }
            }
        }
    }

    /**
     * Выводит длительность в одной наибольшей единице: секундах, минутах, часах или днях.
     */
    override fun formatTimeV2(seconds: Int): String {
        // Shows only the largest whole unit, truncated, e.g. 7199 gives "1 hours_one" and 200000
        // gives "2 days_few".
        return when (seconds) {
            in 0..59 -> {
                val secondValues =
                    when {
                        (11 <= seconds && seconds < 15) -> localeService.tr("duration.second_many")
                        (seconds % 10 == 1) -> localeService.tr("duration.second_one")
                        (0 < seconds % 10 && seconds % 10 < 5) -> localeService.tr("duration.second_few")
                        else -> localeService.tr("duration.second_many")
                    }
                "$seconds $secondValues"
            }

            in 60..3599 -> {
                val minutes = seconds / 60
                val minutesValues =
                    when {
                        11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")
                        minutes % 10 == 1 -> localeService.tr("duration.minutes_one")
                        0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")
                        else -> localeService.tr("duration.minutes_many")
                    }
                "$minutes $minutesValues"
            }

            in 3600..86399 -> {
                val hours = seconds / 3600
                val hoursValues =
                    when {
                        11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                        hours % 10 == 1 -> localeService.tr("duration.hours_one")
                        0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                        else -> localeService.tr("duration.hours_many")
                    }
                "$hours $hoursValues"
            }

            else -> {
                // Integer division truncates, so 172799 seconds still counts as 1 day.
                val days = seconds / 86400
                val daysValues =
                    when {
                        11 <= days && days < 15 -> localeService.tr("duration.days_many")
                        days % 10 == 1 -> localeService.tr("duration.days_one")
                        0 < days % 10 && days % 10 < 5 -> localeService.tr("duration.days_few")
                        else -> localeService.tr("duration.days_many")
                    }
                "$days $daysValues"
            }
        }
    }

    /**
     * Produces hours and minutes with seconds dropped, and the hour part fixed at "00" below one
     * hour, e.g. 3725 gives "01:02". DecimalFormat("00") pads to at least two digits but does not
     * cap them, so 360000 gives "100:00".
     */
    override fun formatTimeV3(timeInSeconds: Long): String {
        val twoSymbols = DecimalFormat("00")
        val threeSymbols = DecimalFormat("00")
        return if (timeInSeconds < 3600L) {
            "00:${twoSymbols.format(timeInSeconds / 60)}"
        } else {
            "${threeSymbols.format(timeInSeconds / 3600)}:${twoSymbols.format(timeInSeconds % 3600 / 60)}"
        }
    }

    /**
     * Hours are not wrapped at 24, e.g. 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    override fun formatDuration(timeInSeconds: Long): String {
        return String.format(
            "%02d:%02d:%02d", timeInSeconds / 3600, ((timeInSeconds / 60) % 60), timeInSeconds % 60
        )
    }

    /**
     * Hours are not split out, so minutes keep growing, e.g. 3725 gives "62:05".
     */
    override fun formatDurationWithoutHour(timeInSeconds: Long): String {
        val minutes = timeInSeconds / 60
        val seconds = timeInSeconds % 60

        // Форматируем минуты с ведущим нулем, если минуты меньше 10
        val formattedMinutes: Any = if (minutes < 10) "0$minutes" else minutes

        // Форматируем секунды с ведущим нулем
        val formattedSeconds = String.format("%02d", seconds)

        // Возвращаем строку в формате "mm:ss"
        return "$formattedMinutes:$formattedSeconds"
    }

    /**
     * Выводит длительность в минутах либо в часах и минутах; меньше минуты выводится как ноль минут.
     */
    override fun formatTimeV4(seconds: Int): String {
        // Anything under 60 seconds prints as "0 minutes_many". A leftover under a minute after
        // whole hours prints hours alone, e.g. 3630 gives "1 hours_one", while 3725 gives "1
        // hours_one 2 minutes_few".
        return when {
            seconds < 60 -> {
                val minutesValues = localeService.tr("duration.minutes_many")
                "${0} $minutesValues"
            }
            60 <= seconds && seconds < 3600 -> {
                val minutes = seconds / 60
                val minutesValues =
                    when {
                        11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")
                        minutes % 10 == 1 -> localeService.tr("duration.minutes_one")
                        0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")
                        else -> localeService.tr("duration.minutes_many")
                    }
                "$minutes $minutesValues"
            }
            else -> {
                val hours = seconds / 3600
                val key = seconds % 3600
                if (key < 60) {

                    val hoursValues =
                        when {
                            11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                            hours % 10 == 1 -> localeService.tr("duration.hours_one")
                            0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                            else -> localeService.tr("duration.hours_many")
                        }

                    "$hours $hoursValues"

                } else {
                    val hoursValues =
                        when {
                            11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                            hours % 10 == 1 -> localeService.tr("duration.hours_one")
                            0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                            else -> localeService.tr("duration.hours_many")
                        }

                    val hourValues = "$hours $hoursValues"

                    val minutes = key / 60

                    val minutesValues =
                        when {
                            11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")
                            minutes % 10 == 1 -> localeService.tr("duration.minutes_one")
                            0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")
                            else -> localeService.tr("duration.minutes_many")
                        }

                    val minuteValues = "$minutes $minutesValues"

                    "$hourValues $minuteValues"
                }
            }
        }
    }

    /**
     * Отображение мер времени без учёта секунд: меньше минуты, минуты, часы или дни.
     * @param seconds длительность в секундах
     */
    override fun formatTimeV5(seconds: Long): String {
        // Under 60 seconds it returns the "less than one minute" phrase with no number. It uses
        // the "minutes_one_backward" key instead of "minutes_one" for minute counts ending in 1,
        // shows hours below 86400 and whole days from there on, e.g. 90061 gives "1 days_one".
        return when {
            seconds < 60 -> {
                val minutesValues = localeService.tr("duration.minutes_less_one")
                minutesValues
            }
            60 <= seconds && seconds < 3600 -> {
                val minutes = seconds / 60
                val minutesValues =
                    when {
                        11 <= minutes && minutes < 15 -> localeService.tr("duration.minutes_many")

                        // seconds is a Long here, so every derived count is a Long and the
                        // comparisons against 1 use the 1L literal.
                        minutes % 10 == 1L -> {
                            localeService.tr("duration.minutes_one_backward")
                        }
                        0 < minutes % 10 && minutes % 10 < 5 -> localeService.tr("duration.minutes_few")

                        else -> localeService.tr("duration.minutes_many")
                    }
                "$minutes $minutesValues"
            }
            else -> {
                if (seconds < 86400) {
                    val hours = seconds / 3600
                    val hoursValues =
                        when {
                            11 <= hours && hours < 15 -> localeService.tr("duration.hours_many")
                            hours % 10 == 1L -> localeService.tr("duration.hours_one")
                            0 < hours % 10 && hours % 10 < 5 -> localeService.tr("duration.hours_few")
                            else -> localeService.tr("duration.hours_many")
                        }

                    "$hours $hoursValues"
                } else {
                    val days = seconds / 86400

                    val daysVal =
                        when {
                            11 <= days && days < 15 -> localeService.tr("duration.days_many")
                            days % 10 == 1L -> localeService.tr("duration.days_one")
                            0 < days % 10 && days % 10 < 5 -> localeService.tr("duration.days_few")
                            else -> localeService.tr("duration.days_many")
                        }

                    "$days $daysVal"
                }
            }
        }
    }

    /**
     * Builds a signed offset such as "+05:30" from (5, 30), "-03:00" from (-3, 0) or "+11:05" from
     * (11, 5).
     */
    override fun createTimeZoneStringByHoursAndMinutes(hours: Int, minutes: Int): String {
        val sb = StringBuilder()
        // For a single-digit negative hour, drop(1) removes the minus sign so the zero goes after
        // it: -3 gives "3", which becomes "-03". Two-digit negative hours such as -12 keep their
        // own sign in the else branch.
        val hrs = if (0 <= hours && hours < 10) {
            "0$hours" // Дополняем до двух знаков 0
        } else if (hours < 0 && abs(hours) < 10) {
            "-0${hours.toString().drop(1)}" // Дополняем до двух знаков 0
        } else {
            hours.toString()
        }
        val minutt = if (minutes < 10) {
            "0$minutes" // Дополняем до двух знаков 0
        } else {
            minutes.toString()
        }

        // Non-negative hours get an explicit "+", while negative hour text already starts with
        // "-".
        if (hours >= 0) {// Обозначаем часовой пояс: "+" или "-"
            sb.append("+$hrs:")
        } else {
            sb.append("${hrs}:")
        }
        sb.append(minutt)
        return sb.toString()
    }

    /**
     * Returns true when the birthday's day and month fall between today and notifyBirthdayBefore
     * days ahead, inclusive, with the window allowed to cross into the next year. A null birthday
     * or a value of 0 gives false, and a negative value can never match because both differences
     * must be at least 0.
     */
    override fun isBirthdayInc(
        birthday: DateTime?,
        notifyBirthdayBefore: Int,
        today: DateTime
    ): Boolean {
        if (birthday == null) {
            return false
        }
        val notNotify = 0

        if (notifyBirthdayBefore == notNotify) return false

        var isInc = false // Flag to indicate whether the birthday is imminent

        val currentYear = today.year
        val nextYear = currentYear + 1

        // Calculate the number of days until the birthday this year and next year
        val daysUntilBirthdayThisYear =
            birthday.withYear(currentYear).dayOfYear - today.dayOfYear
        // Adding the current year's length (365 or 366) moves next year's day-of-year onto the
        // same scale as today's. For example, if today is day 360 of a 365-day year and the
        // birthday is day 3, the result is 3 - 360 + 365 = 8, which matches when
        // notifyBirthdayBefore is 10 or more.
        val daysUntilBirthdayNextYear =
            birthday.withYear(nextYear).dayOfYear - today.dayOfYear + Year.of(currentYear).length()

        // Checking if the number of days until the birthday is within the specified notification range
        if (
            (0 <= daysUntilBirthdayThisYear && daysUntilBirthdayThisYear <= notifyBirthdayBefore) ||
            (0 <= daysUntilBirthdayNextYear && daysUntilBirthdayNextYear <= notifyBirthdayBefore)
        ) {
            isInc = true
        }
        return isInc
    }

    /**
     * Measures whole seconds from the value returned by dateTimeUtils.dateTimeToLocal to now. Up
     * to 60 seconds, and any future time, which gives a negative difference, shows the "less than
     * one minute" phrase. Longer spans go through formatTimeV2, e.g. 7200 gives "2 hours_few".
     */
    override fun dateTimeLocalizedDuration(dateTime: DateTime): String {
        val now = DateTime()
        val timeDifference = ((now.millis - dateTimeUtils.dateTimeToLocal(dateTime).millis) / 1000).toInt()
        return if (timeDifference > 60) formatTimeV2(timeDifference) else localeService.tr("duration.minutes_less_one")
    }
}
