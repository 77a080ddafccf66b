/*
 * Converts between server date strings, Joda DateTime values and display text. The parsing helpers
 * take patterns from DatePatterns and treat null, empty or zero-date text as absent. The duration
 * formatters turn second counts into clock strings, or into a number plus a localization key
 * picked by one/few/many plural rules. No state is kept, except that getRefreshableTimeZone resets
 * the JVM default zone.
 */
package com.fenteno.desktop.date

import java.text.DecimalFormat
import java.time.Year
import java.util.TimeZone
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Returns the milliseconds by which currentTime is ahead of the server time. Null or empty input
 * gives 0, while text that does not match NEW_API_COMMON_PATTERN makes Joda throw.
 */
fun calcDelta(gmtServerDate: String?, currentTime: Long): Long {
    if (gmtServerDate.isNullOrEmpty()) {
        return 0L
    }
    val formatter =
        DateTimeFormat.forPattern(DatePatterns.NEW_API_COMMON_PATTERN)
            .withZone(DateTimeZone.forID("GMT"))
    val serverDateTime = formatter.parseDateTime(gmtServerDate)
    return currentTime - serverDateTime.millis
}

/**
 * Removes the dots and keeps the first 13 digits, turning seconds with a fraction into
 * milliseconds: "1234567890.123456" gives 1234567890123. Shorter input throws.
 */
fun microtimeToLong(microtime: String): Long {
    return microtime.replace(".", "").substring(0, 13).toLong()
}

/**
 * Parses in UTC and returns null instead of throwing for null, empty or unparsable text, or for
 * text containing "0001-01-01" or "0000-00-00".
 */
fun String?.toDateTime(pattern: String, trimMillis: Boolean = false): DateTime? {
    val patternD = DateTimeFormat.forPattern(pattern).withZoneUTC()
    return try {
        if (this.isNullOrEmpty()|| this.contains("0001-01-01") || this.contains("0000-00-00")) {
            null
        } else {
            patternD.parseDateTime(this)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Uses the same null rules as toDateTime; the parsed value stays in UTC, so reprinting it with
 * newPattern shifts no hours.
 */
fun String.convertDatePattern(oldPattern: String, newPattern: String): String? {
    val oldPatternD = DateTimeFormat.forPattern(oldPattern).withZoneUTC()
    val oldPatternDate =
        try {
            if (this.isEmpty() || this.contains("0001-01-01") || this.contains("0000-00-00")) {
                null
            } else {
                oldPatternD.parseDateTime(this)
            }
        } catch (e: Exception) {
            null
        }

    return oldPatternDate?.toString(newPattern)
}

/**
 * Pads the fraction after the first dot to six digits, or appends ".000000" when there is no dot:
 * "10:15:30.5" gives "10:15:30.500000". Longer fractions stay unchanged.
 */
fun String?.correctTime(): String? {
    if (this.isNullOrEmpty()) {
        return null
    }

    var localCopy: String = if (this.contains(".") && this.substringAfter(".").length < 6) {
        val newStringBuilder = StringBuilder(this)
        val countZeroNeed = 6 - this.substringAfter(".").length
        for (i in 1..countZeroNeed) {
            newStringBuilder.append("0")
        }
        newStringBuilder.toString()
    } else if (!this.contains(".")) {
        "${this}.000000"
    } else {
        this
    }
    return localCopy
}

/**
 * Clearing user.timezone and the cached default makes TimeZone.getDefault detect the system zone
 * again; this resets the default for the whole JVM.
 */
fun getRefreshableTimeZone(): DateTimeZone {
    System.getProperties().setProperty("user.timezone", "")
    TimeZone.setDefault(null)
    return DateTimeZone.forTimeZone(TimeZone.getDefault())
}

/**
 * Проверка того, что эта дата - это тот же день, что и переданная в аргументе другая дата.
 *
 * @param dayTwo другая дата.
 * @return true, если обе даты приходятся на один и тот же день.
 */
fun DateTime.isTheSameDay(dayTwo: DateTime?): Boolean {
    // Fields come from each value's own zone, so one instant seen in two zones can count as
    // different days.
    return (
        dayTwo != null &&
            dayOfMonth == dayTwo.dayOfMonth &&
            this.monthOfYear == dayTwo.monthOfYear &&
            this.year == dayTwo.year
        )
}

fun DateTime.isToday(): Boolean {
    val today = DateTime()
    return (
        dayOfMonth == today.dayOfMonth &&
            monthOfYear == today.monthOfYear &&
            year == today.year
        )
}

/**
 * Leftover seconds are dropped: 59 gives "00:00", and 3725 gives "01:02".
 */
fun formatTimeV3(timeInSeconds: Long): String {
    val formatLessThanHour = DecimalFormat("00")
    val formatMoreThanHour = DecimalFormat("00")

    return if (timeInSeconds < 3600) {
        val formattedMinutes = formatLessThanHour.format(timeInSeconds / 60)
        "00:$formattedMinutes"
    } else {
        val formattedHours = formatMoreThanHour.format(timeInSeconds / 3600)
        val formattedMinutes = formatLessThanHour.format((timeInSeconds % 3600) / 60)
        "$formattedHours:$formattedMinutes"
    }
}

/**
 * Hours do not wrap at 24: 90000 gives "25:00:00".
 */
fun formatDuration(timeInSeconds: Long): String {
    return "%02d:%02d:%02d".format(
        timeInSeconds / 3600,
        (timeInSeconds / 60) % 60,
        timeInSeconds % 60,
    )
}

/**
 * Returns numbers followed by localization keys. Plural choice: 11..14 take many, a last digit of
 * 1 takes one, 2..4 take few, and the rest take many, so 21 is one, 22 is few and 12 is many. A
 * remainder under a minute shows hours only; 3660 gives "1 duration.hours_one 1
 * duration.minutes_one".
 */
fun formatTimeV4(seconds: Int): String {
    if (seconds < 60) return "0 duration.minutes_many"
    if (seconds < 3600) {
        val minutes = seconds / 60
        val minutesLit = when {
            minutes in 11..14 -> { "duration.minutes_many"
            } minutes % 10 == 1 -> { "duration.minutes_one"
            } minutes % 10 in 1..4 -> { "duration.minutes_few"
            } else -> { "duration.minutes_many"
            }
        }
        return "$minutes $minutesLit"
    }
    val hours = seconds / 3600
    if (seconds % 3600 < 60) {
        val hoursLit = when {
            hours in 11..14 -> { "duration.hours_many"
            } hours % 10 == 1 -> { "duration.hours_one"
            } hours % 10 in 1..4 -> { "duration.hours_few"
            } else -> { "duration.hours_many"
            }
        }
        return "$hours $hoursLit"
    }
    val hour = when {
        hours in 11..14 -> { "duration.hours_many"
        } hours % 10 == 1 -> { "duration.hours_one"
        } hours % 10 in 1..4 -> { "duration.hours_few"
        } else -> { "duration.hours_many"
        }
    }
    val time = "$hours $hour"
    val minutes = (seconds % 3600) / 60
    val minutesLit = when {
        minutes in 11..14 -> { "duration.minutes_many"
        } minutes % 10 == 1 -> { "duration.minutes_one"
        } minutes % 10 in 1..4 -> { "duration.minutes_few"
        } else -> { "duration.minutes_many"
        }
    }
    val minutesText = "$minutes $minutesLit"
    return "$time $minutesText"
}

/**
 * Shows only the largest whole unit with the same plural rules, except that a minute count ending
 * in 1 uses the "_one_backward" key. For example, 7199 gives "1 duration.hours_one" and 90000
 * gives "1 duration.days_one".
 */
fun formatTimeV5(seconds: Long): String {
    if (seconds < 60) return "duration.minutes_less_one"
    if (seconds < 3600) {
        val minutes = seconds / 60
        val minutesLit = when {
            minutes in 11..14 -> { "duration.minutes_many"
            } minutes % 10 == 1L -> { "duration.minutes_one_backward"
            } minutes % 10 in 1..4 -> { "duration.minutes_few"
            } else -> { "duration.minutes_many"
            }
        }
        return "$minutes $minutesLit"
    }
    if (seconds < 86400) {
        val hours = seconds / 3600
        val hoursLit = when {
            hours in 11..14 -> { "duration.hours_many"
            } hours % 10 == 1L -> { "duration.hours_one"
            } hours % 10 in 1..4 -> { "duration.hours_few"
            } else -> { "duration.hours_many"
            }
        }
        return "$hours $hoursLit"
    }
    val days = seconds / 86400
    val daysLit = when {
        days in 11..14 -> { "duration.days_many"
        } days % 10 == 1L -> { "duration.days_one"
        } days % 10 in 1..4 -> { "duration.days_few"
        } else -> { "duration.days_many"
        }
    }
    return "$days $daysLit"
}

/**
 * The sign comes from hours alone and minutes are printed as given: (3, 0) gives "+03:00", and
 * (-5, 30) gives "-05:30".
 */
fun createTimeZoneStringByHoursAndMinutes(hours: Int, minutes: Int): String {
    val stringBuilder = StringBuilder()
    val hoursString = when (hours) {
        in 0..9 -> {
            "0$hours"
        }
        else -> {
            if (hours < 0 && (abs(hours) < 10)) {
                "-0${hours.toString().drop(1)}"
            } else {
                hours.toString()
            }
        }
    }
    val minutesString = if (minutes < 10) "0$minutes" else minutes.toString()
    if (hours >= 0) {
        stringBuilder.append("+"+hoursString+":")
    } else {
        stringBuilder.append("$hoursString:")
    }
    stringBuilder.append(minutesString)
    return stringBuilder.toString()
}

/**
 * Проверка находится ли день рождения в указанное количество дней.
 *
 * @param today в каком дне находимся. По умолчанию в сегодняшнем.
 * @return ИСТИНА если день рождения находится в следующем временном интервале: [notifyBirthdayBefore] количество дней вперед от [today].
 */
fun isBirthdayInc(birthday: DateTime?, notifyBirthdayBefore: Int, today: DateTime = DateTime()): Boolean {
    if (birthday == null) {
        return false
    }

    // A value of 0 means never notify; a negative value empties both ranges, so it also gives
    // false.
    val birthdayNotificationNever = 0

    if (notifyBirthdayBefore == birthdayNotificationNever) {
        return false
    }

    val currentYear = today.year
    val nextYear = currentYear + 1

    val birthdayThisYear = birthday.withYear(currentYear)
    val birthdayNextYear = birthday.withYear(nextYear)

    // достаточно получить количество дней в текущем году, т.к. если день рождения в этом году уже прошёл, то это
    // значение будет отрицательным
    val daysUntilBirthdayThisYear = birthdayThisYear.dayOfYear - today.dayOfYear
    // количество дней до дня рождения в следующем году; если день рождения ещё впереди в текущем году, то это
    // значение будет не меньше длины года
    val daysUntilBirthdayNextYear = birthdayNextYear.dayOfYear - today.dayOfYear + Year.of(currentYear).length()

    // With a 365-day year, today on day 360, a birthday on day 3 and 10 days' notice: this year
    // gives -357, and next year gives 3 - 360 + 365 = 8, which is within 0..10, so the result is
    // true; with 7 days it is false.
    return daysUntilBirthdayThisYear in 0..notifyBirthdayBefore || daysUntilBirthdayNextYear in 0..notifyBirthdayBefore
}
