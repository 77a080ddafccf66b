/*
 * Parses, converts and formats date-time strings with Joda-Time, and writes second counts as
 * words. toDateTime and convertDatePattern parse in UTC and return null for empty, zero-date or
 * unparsable input. correctTime pads fractional seconds to the six digits that DatePatterns
 * expects. The duration formatters split seconds into days, hours, minutes and seconds. They
 * choose plural keys by one rule: 11–14 give _many, a last digit of 1 gives _one, 2–4 give _few,
 * and anything else gives _many. getRefreshableTimeZone changes time-zone state for the whole JVM.
 */
package com.fenteno.desktop.base.ui.utils

import com.fenteno.desktop.LocaleInstance

import java.text.DecimalFormat
import java.time.Year
import java.util.TimeZone
import kotlin.math.abs

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

//разница в милисекундах между временем на устройстве и временем на сервере
fun calcDelta(gmtServerDate: String?, currentTime: Long): Long {
    // With no server time to compare, the delta is 0.
    if (gmtServerDate.isNullOrEmpty()) {
        return 0
    }
    // The offset comes from the ZZ field, and the GMT zone only sets the zone of the result. Text
    // that does not match makes parseDateTime throw, and nothing here catches it.
    val formatter: org.joda.time.format.DateTimeFormatter =
        DateTimeFormat.forPattern(DatePatterns.NEW_API_COMMON_PATTERN).withZone(
            DateTimeZone.forID(
                "GMT"
            )
        )
    val serverDbDate: DateTime = formatter.parseDateTime(gmtServerDate)

    // Positive when currentTime is later: a currentTime 1500 ms after the parsed instant gives
    // 1500.
    return currentTime - serverDbDate.millis
}

/**
 * Removes every dot and keeps the first 13 characters, so "1234567890.123456" becomes
 * "1234567890123". Fewer than 13 characters left makes substring throw, and non-digits make toLong
 * throw.
 */
fun microtimeToLong(microtime: String): Long {
    val temp: String = microtime.replace(".", "").substring(0, 13)

    return temp.toLong()
}

/**
 * Parsing is in UTC. Null or empty text, text containing either zero-date marker, and any parse
 * exception all give null.
 */
fun String?.toDateTime(
    pattern: String,
    trimMillis: Boolean = false
): DateTime? {
    val patternD = DateTimeFormat.forPattern(pattern).withZoneUTC()
    return try {
        if(this.isNullOrEmpty() || this.contains("0001-01-01") || this.contains("0000-00-00")) null
        else patternD.parseDateTime(this)

    }
    catch (ex: Exception) {
        null
    }
}

/**
 * Parses in UTC with oldPattern and prints with newPattern. The parsed DateTime keeps the UTC
 * zone, so no local offset moves the clock time; a yyyy-MM-dd value printed with DAY_MONTH_YEAR
 * comes out in dd.MM.yyyy order. Empty, zero-date or unparsable input gives null.
 */
fun String.convertDatePattern(
    oldPattern: String,
    newPattern: String
): String? {
    val oldPatternD = DateTimeFormat.forPattern(oldPattern).withZoneUTC()
    val oldPatternDate = try {
        if(this.isEmpty() || this.contains("0001-01-01") || this.contains("0000-00-00")) null
        else oldPatternD.parseDateTime(this)
    }
    catch (ex: Exception) { null }
    return oldPatternDate?.toString(newPattern)
}

/**
 * Pads the text after the first dot to six digits so it fits SSSSSS fields: "12:30:00.5" gets five
 * zeros and becomes "12:30:00.500000". A longer fraction is returned unchanged.
 */
fun String?.correctTime(): String? {
    if (this.isNullOrEmpty()) return null
    if(this.contains(".") && this.substringAfter(".").length < 6) {
        val stringBuilder = java.lang.StringBuilder(this)
        for (i in 1..6 - this.substringAfter(".").length) stringBuilder.append("0")
        return stringBuilder.toString()
    }
    // With no dot at all, a full ".000000" fraction is appended.
    if (!this.contains(".")) {
        return "$this.000000"
    }
    return this
}

/**
 * Clearing user.timezone and calling TimeZone.setDefault(null) makes getDefault detect the zone
 * from the OS again instead of reusing the cached value. Both the property and the default change
 * for the whole process.
 */
fun getRefreshableTimeZone(): DateTimeZone {
    System.getProperties()["user.timezone"] = ""
    TimeZone.setDefault(null)
    return DateTimeZone.forTimeZone(TimeZone.getDefault())
}

/**
 * Compares day, month and year, each read in its own DateTime's zone, so one instant seen in two
 * zones can differ. A null argument gives false.
 */
fun DateTime.isTheSameDay(dayTwo: DateTime?): Boolean {
    return (dayTwo != null &&
            this.dayOfMonth == dayTwo.dayOfMonth &&
            this.monthOfYear == dayTwo.monthOfYear &&
            this.year == dayTwo.year)
}

/**
 * DateTime() uses Joda's default zone, so "today" is the day in that zone.
 */
fun DateTime.isToday(): Boolean {
    return this.isTheSameDay(DateTime())
}

/**
 * Month and day names from MMMM or EEEE follow the locale given by LocaleInstance.localeService.
 */
fun DateTime.toLocalizedString(pattern: String): String {
    return this.toString(pattern, LocaleInstance.localeService.getLocale())
}

//Первый вариант
fun formatTimeV1(seconds: Int): String {
    return when {
        //менее минуты
        seconds < 60 -> {
            val ending: String =
                if (seconds in 11..14) tr("duration.second_many")
                else if (seconds % 10 == 1) tr("duration.second_one")
                else if (seconds % 10 in 1..4) tr("duration.second_few")
                else tr("duration.second_many")
            return "$seconds $ending"
        }

        //более минуты, менее часа
        seconds < 3600 -> {
            val minutsCount: Int = seconds / 60

            val ending: String =
                if (minutsCount in 11..14) tr("duration.minutes_many")
                else if (minutsCount % 10 == 1) tr("duration.minutes_one")
                else if (minutsCount % 10 in 1..4) tr("duration.minutes_few")
                else tr("duration.minutes_many")
            return "$minutsCount $ending"
        }

        //более часа
        else -> {
            val hourCount: Int = seconds / 3600
            // This remainder is in seconds, not minutes.
            val restMinuts: Int = seconds % 3600
            // A remainder under a minute uses the second keys, so 3605 prints as 1 hour and 5
            // seconds.
            if (restMinuts < 60) {
                /** вычисление часов */
                val endingHours: String =
                    if (hourCount in 11..14) tr("duration.hours_many")
                    else if (hourCount % 10 == 1) tr("duration.hours_one")
                    else if (hourCount % 10 in 1..4) tr("duration.hours_few")
                    else tr("duration.hours_many")

                val hoursResult: String = "$hourCount " + endingHours
                /** вычисление секунд */
                val endingMinutes: String =
                    if (restMinuts in 11..14) tr("duration.second_many")
                    else if (restMinuts % 10 == 1) tr("duration.second_one")
                    else if (restMinuts % 10 in 1..4) tr("duration.second_few")
                    else tr("duration.second_many")

                val minutesResult: String = "$restMinuts " + endingMinutes

                return "$hoursResult $minutesResult"
            } else {
                val endingHours: String =
                    if (hourCount in 11..14) tr("duration.hours_many")
                    else if (hourCount % 10 == 1) tr("duration.hours_one")
                    else if (hourCount % 10 in 1..4) tr("duration.hours_few")
                    else tr("duration.hours_many")

                val hoursResult: String = "$hourCount " + endingHours
                /** вычисление минут */
                val minutesCount: Int = restMinuts / 60
                // Leftover seconds are dropped: 3725 leaves 125 s, which prints as 1 hour 2
                // minutes.
                val endingMinutes: String =
                    if (minutesCount in 11..14) tr("duration.minutes_many")
                    else if (minutesCount % 10 == 1) tr("duration.minutes_one")
                    else if (minutesCount % 10 in 1..4) tr("duration.minutes_few")
                    else tr("duration.minutes_many")

                val minutesResult: String = "$minutesCount " + endingMinutes

                return "$hoursResult $minutesResult"
            }
        }
    }
}

//Второй вариант - если часы, то минуты игнорируются
fun formatTimeV2(seconds: Int): String {
    // Shows only the largest unit and truncates: 7199 is 1 hour and 90000 is 1 day. Negative input
    // falls to the day branch and prints 0 days.
    val result: String =
        when (seconds) {
            in 0..59 -> { // менее минуты
                val ending: String =
                    if (seconds in 11..14) tr("duration.second_many")
                    else if (seconds % 10 == 1) tr("duration.second_one")
                    else if (seconds % 10 in 1..4) tr("duration.second_few")
                    else tr("duration.second_many")
                "$seconds $ending" //возвращаем секунды
            }

            in 60..3599 -> {
                //возвращаем минуты
                val minutsCount: Int = seconds / 60
                val ending: String =
                    if (minutsCount in 11..14) tr("duration.minutes_many")
                    else if (minutsCount % 10 == 1) tr("duration.minutes_one")
                    else if (minutsCount % 10 in 1..4) tr("duration.minutes_few")
                    else tr("duration.minutes_many")
                return "$minutsCount $ending"
            }

            in 3600..86399 -> { //меньше суток возвращаем часы
                val hoursCount: Int = seconds / 3600
                val ending: String =
                    if (hoursCount in 11..14) tr("duration.hours_many")
                    else if (hoursCount % 10 == 1) tr("duration.hours_one")
                    else if (hoursCount % 10 in 1..4) tr("duration.hours_few")
                    else tr("duration.hours_many")
                "$hoursCount $ending"
            }

            else -> { //возвращаем дни
                val daysCount: Int = seconds / 86400
                val ending: String =
                    if (daysCount in 11..14) tr("duration.days_many")
                    else if (daysCount % 10 == 1) tr("duration.days_one")
                    else if (daysCount % 10 in 1..4) tr("duration.days_few")
                    else tr("duration.days_many")
                "$daysCount $ending"
            }
        }

    return result
}

fun formatTimeV3(timeInSeconds: Long): String {
    val minutsFormat = DecimalFormat("00")
    val hoursFormat = DecimalFormat("00")
    // Prints hours:minutes and drops seconds: 125 gives "00:02" and 7384 gives "02:03". "00" sets
    // a minimum width, so 100 or more hours print three digits.
    return if (timeInSeconds < 3600) "00:" + minutsFormat.format(timeInSeconds / 60)
    else hoursFormat.format(timeInSeconds / 3600) + ":" + minutsFormat.format((timeInSeconds % 3600) / 60)
}

fun formatDuration(timeInSeconds: Long): String {
    // 3725 gives "01:02:05"; hours are not capped at 24.
    return String.format(
        "%02d:%02d:%02d",
        timeInSeconds / 3600,
        (timeInSeconds / 60) % 60, //минуты
        timeInSeconds % 60
    )  //секунды
}

fun formatDurationWithoutHour(timeInSeconds: Long): String {
    // Minutes are not capped at 60: 3725 gives "62:05".
    val minuts = timeInSeconds / 60
    val seconds = timeInSeconds % 60
    return "${if (minuts < 10) "0" + minuts else minuts}:" + String.format("%02d", seconds)  //секунды
}

/**
 * Like formatTimeV1 but never shows seconds. Under a minute prints 0 with the _many minute key,
 * and 3659 prints only 1 hour because its 59 s remainder is under a minute.
 */
fun formatTimeV4(seconds: Int): String {
    return when {
        seconds < 60 -> {
            return "0 " + tr("duration.minutes_many")
        }
        //более минуты, менее часа
        seconds < 3600 -> {
            val minutsCount: Int = seconds / 60

            val ending: String =
                if (minutsCount in 11..14) tr("duration.minutes_many")
                else if (minutsCount % 10 == 1) tr("duration.minutes_one")
                else if (minutsCount % 10 in 1..4) tr("duration.minutes_few")
                else tr("duration.minutes_many")
            return "$minutsCount $ending"
        }
        //более часа
        else -> {
            val hourCount: Int = seconds / 3600
            val restMinuts: Int = seconds % 3600
            if (restMinuts < 60) {
                /** вычисление часов */
                val endingHours: String =
                    if (hourCount in 11..14) tr("duration.hours_many")
                    else if (hourCount % 10 == 1) tr("duration.hours_one")
                    else if (hourCount % 10 in 1..4) tr("duration.hours_few")
                    else tr("duration.hours_many")

                val hoursResult: String = "$hourCount " + endingHours
                return hoursResult
            } else {
                val endingHours: String =
                    if (hourCount in 11..14) tr("duration.hours_many")
                    else if (hourCount % 10 == 1) tr("duration.hours_one")
                    else if (hourCount % 10 in 1..4) tr("duration.hours_few")
                    else tr("duration.hours_many")

                val hoursResult: String = "$hourCount " + endingHours
                /** вычисление минут */
                val minutesCount: Int = restMinuts / 60
                val endingMinutes: String =
                    if (minutesCount in 11..14) tr("duration.minutes_many")
                    else if (minutesCount % 10 == 1) tr("duration.minutes_one")
                    else if (minutesCount % 10 in 1..4) tr("duration.minutes_few")
                    else tr("duration.minutes_many")

                val minutesResult: String = "$minutesCount " + endingMinutes

                return "$hoursResult $minutesResult"
            }
        }
    }
}

/**
 * Shows only the largest unit. Under a minute it uses a key of its own, and a minute count ending
 * in 1 uses the _one_backward key.
 */
fun formatTimeV5(seconds: Long): String {
    return when {
        seconds < 60 -> {
            return tr("duration.minutes_less_one")
        }

        seconds < 3600 -> {
            // менее часа
            val minutesCount: Long = seconds / 60

            val ending: String =
                if (minutesCount in 11..14) tr("duration.minutes_many")
                else if (minutesCount % 10 == 1L) tr("duration.minutes_one_backward")
                else if (minutesCount % 10 in 1..4) tr("duration.minutes_few")
                else tr("duration.minutes_many")
            return "$minutesCount $ending"
        }

        //до дня
        seconds < 86400 -> {
            val hourCount: Long = seconds / 3600
            val endingHours: String =
                if (hourCount in 11..14) tr("duration.hours_many")
                else if (hourCount % 10 == 1L) tr("duration.hours_one")
                else if (hourCount % 10 in 1..4) tr("duration.hours_few")
                else tr("duration.hours_many")
            return "$hourCount $endingHours"
        }

        else -> {
            val daysCount: Long = seconds / 86400
            val ending: String =
                if (daysCount in 11..14) tr("duration.days_many")
                else if (daysCount % 10 == 1L) tr("duration.days_one")
                else if (daysCount % 10 in 1..4) tr("duration.days_few")
                else tr("duration.days_many")
            "$daysCount $ending"
        }
    }
}

/**
 * Builds a signed hh:mm offset: (3, 0) gives "+03:00", (-5, 30) gives "-05:30" and (10, 5) gives
 * "+10:05".
 */
fun createTimeZoneStringByHoursAndMinutes(hours: Int, minutes: Int): String {
    val sb = StringBuilder()
    val hoursString = when {
        (hours in 0..9) -> "0$hours"
        (hours < 0 && abs(hours) < 10) -> "-0${hours.toString().drop(1)}"
        else -> hours.toString()
    }

    val minutesString = when {
        (minutes < 10) -> "0$minutes"
        else -> minutes.toString()
    }

    // Only non-negative hours need the plus sign added; negatives already carry the minus.
    if (hours >= 0)
        sb.append("+${hoursString}:")
    else sb.append("${hoursString}:")
    sb.append(minutesString)
    return sb.toString()
}

/**
 * Пришел ли день рождения контакта
 *
 * @param birthday - дата дня рождения
 * @param notifyBirthdayBefore - опция из настроек, за сколько дней до дня рождения нужно напомнить
 * @param today - день, относительно которого считаем (default - Сегодня)
 *
 * @return True - если день рождения "придёт" сегодня или в интервале дней, указанных в настройках
 * */
fun isBirthdayInc(
    birthday: org.joda.time.DateTime?,
    notifyBirthdayBefore: Int,
    today: org.joda.time.DateTime = org.joda.time.DateTime.now()
): Boolean {
    if (birthday == null) return false
    val birthdayNotificationNever = 0
    // 0 means never notify. A negative window gives an empty range below, so it also returns
    // false.
    if (notifyBirthdayBefore == birthdayNotificationNever) return false

    val currentYear = today.year
    val nextYear = currentYear + 1

    val birthdayThisYear = birthday.withYear(currentYear)
    val birthdayNextYear = birthday.withYear(nextYear)

    // diff1 is the number of days until this year's birthday. diff2 is the number of days until
    // next year's birthday, found by adding the length of the current year. If today is day 364 of
    // a 365-day year and the birthday is day 2, diff1 = -362 and diff2 = 3, so a window of 7
    // returns true.
    val diffBirthdayOneAndToday1 = birthdayThisYear.dayOfYear - today.dayOfYear
    val diffBirthdayOneAndToday2 = birthdayNextYear.dayOfYear - today.dayOfYear + Year.of(currentYear).length()

    // 0 counts, so a birthday that falls today returns true for any positive window.
    return diffBirthdayOneAndToday1 in 0..notifyBirthdayBefore || diffBirthdayOneAndToday2 in 0..notifyBirthdayBefore
}
