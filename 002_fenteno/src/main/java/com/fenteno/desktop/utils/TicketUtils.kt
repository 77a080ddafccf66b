/*
 * Supports the ticket screens in three ways: it picks a display colour for a status type, turns a
 * deadline string that carries a UTC offset into local wall-clock text with an overdue flag, and
 * splits one ticket response into the five database records that store it. The functions share no
 * state. The deadline function reads the current zone from getRefreshableTimeZone on each call.
 */
package com.fenteno.desktop.utils

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.getRefreshableTimeZone
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.domain.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import java.util.concurrent.TimeUnit
import javafx.scene.paint.Color
import org.joda.time.DateTime

/**
 * FINISHED and CANCELLED are the only types whose colour depends on notActive, dimming to GREY_60.
 * Any type not listed falls back to GREY_90.
 */
fun setColorStatus(type: TicketStatusEntity.Type, notActive: Boolean = false): Color {
    return when (type) {
        TicketStatusEntity.Type.NEW -> Colors.COLOR_TICKET_STATUS_NEW
        TicketStatusEntity.Type.VALIDATION ->  Colors.ORANGE_DARK
        TicketStatusEntity.Type.CONFIRMED -> Colors.GREEN_DARK
        TicketStatusEntity.Type.REJECTED -> Colors.RED_DARK
        TicketStatusEntity.Type.WORK -> Colors.GREEN_DARK
        TicketStatusEntity.Type.SUSPENDED -> Colors.ORANGE_DARK
        TicketStatusEntity.Type.FINISHED -> if (notActive) Colors.GREY_60 else Colors.GREY_90
        TicketStatusEntity.Type.CANCELLED -> if (notActive) Colors.GREY_60 else Colors.GREY_90
        else -> Colors.GREY_90
    }
}

/**
 * Returns the local time text, then the same text followed by the original offset, then the
 * overdue flag. The input must be 'dd.MM.yyyy HH:mm' followed by a six-character offset such as
 * +03:00. Any other shape, and any parse or number error, returns the raw deadline in both text
 * slots with the flag false.
 */
fun getLocalizedTicketDeadlineAndError(deadline: String?, closeTime: DateTime?): Triple<String, String, Boolean> {
    // A null or empty deadline shows as a dash and never counts as overdue.
    if (deadline.isNullOrEmpty()) return Triple("-", "-", false)
    return try {
        val securedDeadline = deadline
        val date = securedDeadline.substringBefore(" ")
        val time = securedDeadline.substringAfter(" ")
        // The last six characters of the time part are the offset, so dropping them leaves HH:mm.
        // A time part of five characters or fewer has no offset and later fails the length check.
        val justTime = if (time.length > 5) time.dropLast(6) else time

        val error = when {
            deadline.contains(" ") -> {
                if (date.count { it == '.' } == 2) {
                    if (justTime.count { it == ':' } == 1) {
                        if (date.none { it.isLetter() }) {
                            // The nested checks require a space, two dots in the date, one colon
                            // in the clock time, no letters and an offset present. Failing any of
                            // them yields the raw deadline.
                            if (justTime.none { it.isLetter() } && time.length > 5) {
                                val timeZone = time.substring(time.length - 6, time.length)
                                val timeZoneHours = timeZone.substringBefore(":")
                                val timeZoneMins = timeZone.substringAfter(":")
                                // rawOffset leaves out daylight saving, so the shift uses the
                                // zone's standard offset. That offset is split into whole hours
                                // and leftover minutes, and both parts keep its sign.
                                val refreshableTimeZone = getRefreshableTimeZone()
                                val localTimeZone = refreshableTimeZone.toTimeZone()
                                val localMill = localTimeZone.rawOffset
                                val localHours = TimeUnit.MILLISECONDS.toHours(localMill.toLong())
                                val localMins = TimeUnit.MILLISECONDS.toMinutes(localMill.toLong()) -
                                        TimeUnit.HOURS.toMinutes(localHours)
                                val timeZoneHoursInt = if (timeZoneHours[0] == '+') {
                                    timeZoneHours.substringAfter('+').toInt()
                                } else {
                                    0 - timeZoneHours.substringAfter('-').toInt()
                                }
                                var timeZoneMinsInt = timeZoneMins.toInt()
                                // For western offsets the offset minutes are negated, so they move the
                                // same way as the hours.
                                if (timeZoneHours[0] == '-') timeZoneMinsInt = 0 - timeZoneMinsInt
                                // timeZoneMinsInt now holds the source offset minutes minus the
                                // local ones, which is the minute part of the shift.
                                timeZoneMinsInt -= localMins.toInt()

                                val dateTime = (date + " " + justTime).toDateTime("dd.MM.yyyy HH:mm")
                                // For a time part of 18:00+03:00 and a local offset of +05:30:
                                // localHours is 5 and localMins is 30, so the hour shift is 5 - 3
                                // = 2 and the minute value is 0 - 30 = -30. The result is 18:00 →
                                // 20:00 → 20:30, the same instant in local time.
                                val resultDateTime = dateTime?.plusHours(localHours.toInt() - timeZoneHoursInt)
                                    ?.minusMinutes(timeZoneMinsInt)?.withDeltaRoundToMinute()

                                // The return inside let leaves the whole function. The outer
                                // fallback Triple is used only when the date text did not parse.
                                resultDateTime?.let {
                                    // When a close time is given, the flag is set if the ticket
                                    // closed after the deadline. The deadline is moved back by the
                                    // local hour offset before the two millis values are compared.
                                    return if (closeTime != null) {
                                        Triple(
                                            resultDateTime.toString("dd.MM.yyyy HH:mm"),
                                            resultDateTime.toString("dd.MM.yyyy HH:mm") + timeZone,
                                            closeTime.millis > resultDateTime.minusHours(localHours.toInt()).millis
                                        )
                                    } else {
                                        // Without a close time, the deadline is compared with the
                                        // current moment moved forward by the local hour offset.
                                        // An earlier deadline counts as overdue.
                                        Triple(
                                            resultDateTime.toString("dd.MM.yyyy HH:mm"),
                                            resultDateTime.toString("dd.MM.yyyy HH:mm") + timeZone,
                                            resultDateTime.millis < DateTime().plusHours(localHours.toInt()).millis
                                        )
                                    }
                                } ?: Triple(deadline, deadline, false)
                            } else Triple(deadline, deadline, false)
                        } else Triple(deadline, deadline, false)
                    } else Triple(deadline, deadline, false)
                } else Triple(deadline, deadline, false)
            }
            else -> Triple(deadline, deadline, false)
        }
        error
    } catch (e: Exception) {
        // Any exception, such as toInt failing on an offset that is not numeric, falls back to the
        // raw deadline with no overdue flag.
        Triple(deadline, deadline, false)
    }
}

/**
 * Builds the ticket row and one row each for its channel, type, kind and status from the nested
 * objects of the response. It then bundles all five in ParsedTicketData.
 */
fun parseTicketResponse(ticketResponse: TicketResponse): ParsedTicketData {
    // Timestamps are parsed with a microsecond pattern that includes an offset and are stored as
    // epoch millis, or 0 when toDateTime yields null. executorCounterpartID is always null and
    // resolve is always empty, whatever the response holds.
    val tickets = TicketsData(
        id = ticketResponse.id,
        ownerID = ticketResponse.ownerID,
        transactionID = ticketResponse.transactionID,
        supportLineID = ticketResponse.supportLineID,
        number = ticketResponse.number,
        creationTime = ticketResponse.creationTime.toDateTime(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        )?.millis ?: 0L,
        updateTime = ticketResponse.updateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis
            ?: 0L,
        channelID = ticketResponse.channel.id,
        statusID = ticketResponse.status.id,
        kindID = ticketResponse.kind.id,
        typeID = ticketResponse.type.id,
        initiatorID = ticketResponse.initiator.id,
        initiatorCounterpartID = ticketResponse.initiator.counterpartId,
        executorID = ticketResponse.executor.id,
        executorCounterpartID = null,
        description = ticketResponse.description,
        summary = ticketResponse.summary,
        priority = ticketResponse.priority?.name,
        duration = ticketResponse.duration,
        deadline = ticketResponse.deadline,
        resolve = "",
        isSubscribed = ticketResponse.isSubscribed,
        hasImportantEvents = ticketResponse.hasImportantEvents,
        unreadCount = ticketResponse.unreadCount,
        lastReadTime = ticketResponse.lastReadTime.toDateTime(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        )?.millis ?: 0L
    )

    val ticketChannelsData = TicketChannelsData(
        id = ticketResponse.channel.id,
        ownerID = ticketResponse.channel.ownerID,
        name = ticketResponse.channel.name,
        type = ticketResponse.channel.type,
        isDefault = ticketResponse.channel.isDefault,
        isDeleted = ticketResponse.channel.isDeleted
    )

    val ticketTypesData = TicketTypesData(
        id = ticketResponse.type.id,
        ownerID = ticketResponse.type.ownerID,
        name = ticketResponse.type.name,
        additionalFields = ticketResponse.type.additionalFields?.map {
            // Each additional field of the type is copied into a TicketDbAdditionalField. A null
            // list becomes an empty one.
            TicketDbAdditionalField(
                id = it.id,
                name = it.name,
                hint = it.hint,
                isVisible = it.isVisible
            )
        } ?: emptyList(),
        isDeleted = ticketResponse.type.isDeleted
    )

    // Nullable ID lists become HashSets, or empty sets when absent, so duplicate IDs collapse.
    val ticketKindsData = TicketKindsData(
        id = ticketResponse.kind.id,
        ownerID = ticketResponse.kind.ownerID,
        name = ticketResponse.kind.name,
        description = ticketResponse.kind.description,
        isDeleted = ticketResponse.kind.isDeleted,
        typeIDs = ticketResponse.kind.typeIDs?.toHashSet() ?: hashSetOf(),
        supportLineIDs = ticketResponse.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
    )

    // Both next-status lists follow the same rule: null becomes an empty set.
    val ticketsStatusesData = TicketStatusesData(
        id = ticketResponse.status.id,
        ownerID = ticketResponse.status.ownerID,
        name = ticketResponse.status.name,
        type = ticketResponse.status.type,
        nextStatusesIDs = ticketResponse.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
        nextStatusesForReceiverIDs = ticketResponse.status.nextStatusesForReceiverIDs?.toHashSet()
            ?: hashSetOf(),
        isDeleted = ticketResponse.status.isDeleted
    )
    return ParsedTicketData(
        ticket = tickets,
        ticketChannelsData = ticketChannelsData,
        ticketTypesData = ticketTypesData,
        ticketKindsData = ticketKindsData,
        ticketStatusesData = ticketsStatusesData
    )
}
