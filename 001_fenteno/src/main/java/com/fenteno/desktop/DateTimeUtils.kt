package com.fenteno.desktop

import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import kotlin.math.abs

/**
 * The delta (local clock minus server clock in milliseconds, as stored in authData.timeDelta) is
 * read through getTimeDeltaSeconds on every call; null counts as zero.
 */
class DateTimeUtils(
    private val getTimeDeltaSeconds: () -> Long?
) : IDateTimeUtils {

    private fun delta(): Long = getTimeDeltaSeconds() ?: 0

    override fun dateTimeWithDelta(dateTime: DateTime): DateTime = dateTime.plus(delta())

    override fun dateTimeWithDeltaDiff(dateTime: DateTime): DateTime = dateTime.minus(delta())

    override fun dateTimeWithDeltaRoundToMinute(dateTime: DateTime): DateTime {
        val delta = delta()
        return if (abs(delta) < 60 * 1000) dateTime else dateTime.plus(delta / 60 / 1000 * 60 * 1000)
    }

    override fun dateTimeToServer(dateTime: DateTime): DateTime = dateTime.withZone(DateTimeZone.UTC).minus(delta())

    override fun dateTimeToLocal(dateTime: DateTime): DateTime =
        dateTimeWithDelta(dateTime.withZone(getRefreshableTimeZone()))

    override fun getLocalTime(utcTimeOffset: Int?, timeZone: String): DateTime {
        if (utcTimeOffset != null) return dateTimeToServer(DateTime(DateTimeZone.UTC)).plusSeconds(utcTimeOffset)
        // "+HH:MM" / "-HH:MM"; a blank zone is UTC
        val positive = timeZone.contains("+")
        val parts = if (timeZone.isNotBlank())
            timeZone.replace(if (positive) "+" else "-", "").split(":").map { it.toInt() }
        else listOf(0, 0)
        return dateTimeWithDeltaDiff(DateTime(DateTimeZone.UTC)).withZone(
            DateTimeZone.forOffsetHoursMinutes(
                if (positive) parts[0] else -parts[0],
                if (positive) parts[1] else -parts[1]
            )
        )
    }

    override fun getRefreshableTimeZone(): DateTimeZone = com.fenteno.desktop.date.getRefreshableTimeZone()

    override fun getLocalizedTicketDeadlineAndError(deadline: String?, closeTime: DateTime?): Triple<String, String, Boolean> {
        val (shown, withZone, error) = TicketTimeUtils(this).getLocalizedTicketDeadlineAndError(deadline, closeTime)
        return Triple(shown ?: "-", withZone, error)
    }
}
