/*
 * Converts a deadline string such as "dd.MM.yyyy HH:mm+03:00" from its own UTC offset to the
 * system's raw offset, and flags whether the deadline was missed. The result is a Triple of the
 * displayed deadline, the converted deadline with the original offset suffix appended, and the
 * error flag. Input that is null or empty gives "-", "-" and false. A malformed deadline keeps the
 * raw string.
 */
package com.fenteno.desktop.ticketpage.utils

import com.fenteno.desktop.date.getRefreshableTimeZone
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.toDateTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime

class TicketTimeUtils @Inject constructor(
    private val dateTimeUtils: IDateTimeUtils
) {
    fun getLocalizedTicketDeadlineAndError(deadline : String?, closeTime : DateTime?) : Triple<String?,String,Boolean>{
        var retDeadline : String? = ""
        var modifiedDeadline = deadline ?: "-"
        var isDeadlineError = false
        if (!deadline.isNullOrEmpty()) {
            try {
                val deadlineDate = deadline.substringBefore(" ")
                var deadlineTimePart = deadline.substringAfter(" ")
                // Drops the trailing six-character offset, so "12:00+03:00" leaves "12:00". A time
                // part of five characters or fewer has no offset and skips conversion.
                val time = if (deadlineTimePart.length > 5) deadlineTimePart.dropLast(6) else deadlineTimePart
                val timeOk = time.count { it == ':' } == 1
                val deadlineOk = deadline.contains(" ") && deadlineDate.count { it == '.' } == 2 && timeOk
                val symbolsOk = !deadlineDate.any { it.isLetter() } && !time.any { it.isLetter() }
                if (deadlineOk && symbolsOk && deadlineTimePart.length > 5) {
                    deadlineTimePart =
                        deadlineTimePart.substring(deadlineTimePart.length - 6, deadlineTimePart.length)
                    val delamiter = ':'
                    val userUTCPart = deadlineTimePart.substringBefore(delamiter)
                    val userMinuteUTC = deadlineTimePart.substringAfter(delamiter)
                    // Uses the raw offset, so daylight saving time is not included. For example,
                    // +05:30 splits into 5 hours and 30 minutes.
                    val systemTimeZone = getRefreshableTimeZone().toTimeZone()
                    val systemUTCHour = TimeUnit.MILLISECONDS.toHours(
                        systemTimeZone.rawOffset.toLong()
                    )
                    val systemUTCMinute =
                        TimeUnit.MILLISECONDS.toMinutes(
                            systemTimeZone.rawOffset.toLong()
                        ) - TimeUnit.HOURS.toMinutes(systemUTCHour)
                    val userUTCHour = if (userUTCPart[0] == '+') userUTCPart.substringAfter('+').toInt()
                    else -userUTCPart.substringAfter('-').toInt()
                    var deltaMinutes = userMinuteUTC.toInt().minus(systemUTCMinute.toInt())
                    // For negative offsets both minute parts subtract. With "-03:30" and a
                    // whole-hour system offset, deltaMinutes is -30, and minusMinutes then adds
                    // 30.
                    if (userUTCPart[0] == '-') deltaMinutes = -userMinuteUTC.toInt() - systemUTCMinute.toInt()
                    val date = "$deadlineDate $time".toDateTime(
                        "dd.MM.yyyy HH:mm"
                    )

                    // Example: "12:00+03:00" on a +05:00 system adds 5 - 3 = 2 hours, giving
                    // 14:00.
                    date?.plusHours(systemUTCHour.toInt().minus(userUTCHour))
                        ?.minusMinutes(deltaMinutes)
                        ?.let {
                            dateTimeUtils.dateTimeWithDeltaRoundToMinute(it)
                        }?.apply {
                            // When a close time is given, the flag is set if it falls after the
                            // converted deadline shifted back by the system hour offset. Otherwise
                            // the flag is set if the deadline is earlier than now plus that
                            // offset.
                            isDeadlineError = closeTime?.let { closeTime.millis > this.minusHours(
                                systemUTCHour.toInt()
                            ).millis }?:(this.millis < DateTime.now().plusHours(systemUTCHour.toInt()).millis)
                            retDeadline = this.toString("dd.MM.yyyy HH:mm")
                            modifiedDeadline = "${retDeadline}$deadlineTimePart"
                        }
                }
                // Reached when the format checks fail or parsing returns null. The raw deadline is
                // then displayed, and modifiedDeadline also stays raw.
                if(retDeadline.isNullOrEmpty()){
                    retDeadline = deadline
                }
            } catch (e : Exception){
                // Any exception, such as a non-numeric offset failing toInt, falls back to the raw
                // string with no error.
                isDeadlineError = false
                retDeadline = deadline
            }
        }else{
            retDeadline = "-"
            modifiedDeadline = "-"
        }
        return Triple(retDeadline,modifiedDeadline,isDeadlineError)
    }
}
