/*
 * Declares Joda-Time helpers that shift a DateTime by a delta, convert between server and local
 * time, and build a localized deadline text returned as a Triple of two strings and a flag.
 */
package com.fenteno.desktop.date.interfaces

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

interface IDateTimeUtils {

    fun dateTimeWithDelta(dateTime: DateTime): DateTime

    fun dateTimeWithDeltaDiff(dateTime: DateTime): DateTime

    fun dateTimeWithDeltaRoundToMinute(dateTime: DateTime): DateTime

    fun dateTimeToServer(dateTime: DateTime): DateTime

    fun dateTimeToLocal(dateTime: DateTime): DateTime

    fun getLocalTime(utcTimeOffset: Int?, timeZone: String): DateTime

    fun getRefreshableTimeZone(): DateTimeZone

    fun getLocalizedTicketDeadlineAndError(deadline: String?, closeTime: DateTime?): Triple<String, String, Boolean>

}
