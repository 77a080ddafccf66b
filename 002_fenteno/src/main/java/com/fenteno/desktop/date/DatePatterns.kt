/*
 * Shared date and time pattern strings, kept as compile-time constants; MMMM entries print full
 * month names in the formatter's locale, and HH is the 24-hour clock.
 */
package com.fenteno.desktop.date

internal object DatePatterns {
    const val HOUR_MINUTE_DAY_MONTH_YEAR = "HH:mm dd MMMM yyyy"
    const val YEAR_MONTH_DAY = "yyyy-MM-dd"
    const val DAY_AND_FULL_MONTH = "d MMMM"
    const val DAY_AND_FULL_MONTH_YEAR = "d MMMM yyyy"
    const val YEAR_MONTH_DAY_HOUR_MINUTE_SECOND = "yyyy-MM-dd HH:mm:ss"
    const val YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND = "yyyy-MM-dd HH:mm:ss.SSSSSS"
    const val DAY_MONTH_YEAR = "dd.MM.yyyy"
    const val HOUR_MINUTE = "HH:mm"
    const val HOUR_MINUTE_SECOND = "HH:mm:ss"
    const val DAY_MONTH_YEAR_TIME = "dd.MM.yyyy HH:mm"
    /**
     * Hours and minutes are joined by a hyphen so the text fits a directory name, since Windows
     * paths forbid colons.
     */
    const val DAY_MONTH_YEAR_TIME_NAME_DIRECTORY = "dd.MM.yyyy HH-mm"
    const val HOUR_MINUTE_DAY_MONTH = "HH:mm d MMMM"
    const val DAY_MONTH_HOUR_MINUTE = "d MMMM HH:mm"
    const val DAY_MONTH_YEAR_HOUR_MINUTE_SECOND = "d MMMM yyy HH:mm:ss"
    /**
     * The quoted 'T' is printed literally between the date and time parts.
     */
    const val NEW_API_COMMON_PATTERN ="yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
    const val RMS_DATE_PATTERN = "dd.MM.yyyy HH:mm:ss"
    const val REACTION_SUBHEADER_DATE_PATTERN = "d MMMM HH:mm"
}
