/*
 * Joda-Time pattern strings that the date helpers pass to DateTimeFormat.forPattern and
 * DateTime.toString for parsing and printing.
 */
package com.fenteno.desktop.base.ui.utils

object DatePatterns {
    const val YEAR_MONTH_DAY = "yyyy-MM-dd"

    const val HOUR_MINUTE_DAY_MONTH_YEAR = "HH:mm dd MMMM yyyy"

    const val DAY_AND_FULL_MONTH = "d MMMM"

    const val DAY_AND_FULL_MONTH_YEAR = "d MMMM yyyy"

    const val YEAR_MONTH_DAY_HOUR_MINUTE_SECOND = "yyyy-MM-dd HH:mm:ss"

    /**
     * Six S letters give a six-digit fraction, the width that correctTime pads to.
     */
    const val YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND = "yyyy-MM-dd HH:mm:ss.SSSSSS"

    const val DAY_MONTH_YEAR = "dd.MM.yyyy"

    const val HOUR_MINUTE = "HH:mm"

    const val HOUR_MINUTE_SECOND = "HH:mm:ss"

    const val DAY_MONTH_YEAR_TIME = "dd.MM.yyyy HH:mm"

    const val DAY_MONTH_YEAR_TIME_NAME_DIRECTORY = "dd.MM.yyyy HH-mm"

    const val HOUR_MINUTE_DAY_MONTH = "HH:mm d MMMM"

    const val DAY_MONTH_HOUR_MINUTE = "d MMMM HH:mm"

    const val DAY_MONTH_YEAR_HOUR_MINUTE_SECOND = "d MMMM yyy HH:mm:ss"

    /**
     * 'T' is a quoted literal and ZZ is an offset with a colon; calcDelta parses with this
     * pattern.
     */
    const val NEW_API_COMMON_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"

    const val RMS_DATE_PATTERN = "dd.MM.yyyy HH:mm:ss"
}
