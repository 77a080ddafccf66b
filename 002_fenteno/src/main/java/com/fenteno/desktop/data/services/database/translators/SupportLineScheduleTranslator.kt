/*
 * Builds SupportLineScheduleData rows, one per enabled weekday, for a support line's regular and
 * import schedules. XMPP updates carry per-day lists, while REST responses carry a fixed set of
 * weekday flags with start and finish times that form unrolls from Monday to Sunday. Both routes
 * end in the five-argument toData, which derives the row id, and the isImportSchedule flag keeps
 * the two schedules of one line apart. Regular-schedule rows come before import-schedule rows in
 * each returned list.
 */
package com.fenteno.desktop.data.services.database.translators

import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.desktop.data.services.api.responses.IScheduleResponse
import com.fenteno.desktop.data.services.api.responses.SupportLineScheduleResponseData
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate

object SupportLineScheduleTranslator {
    fun toData(
        supportLineID: String,
        dayOfWeek: String,
        start: String?,
        finish: String?,
        isImportSchedule: Boolean
    ): SupportLineScheduleData {
        // The id joins line, day and flag: line "7" on MONDAY gives "7-MONDAY-false" for the
        // regular schedule and "7-MONDAY-true" for the import schedule, so both can exist for one
        // day. Start and finish stay nullable and pass through unchanged.
        return SupportLineScheduleData(
            supportLineID + "-" + dayOfWeek + "-" + isImportSchedule,
            supportLineID,
            dayOfWeek,
            start,
            finish,
            isImportSchedule
        )
    }

    fun toData(ext: SupportLineUpdate): List<SupportLineScheduleData> {
        val list = mutableListOf<SupportLineScheduleData>()

        // A disabled schedule adds nothing even if its day list has entries; within an enabled
        // one, days whose isDayEnable is false are dropped.
        if (ext.scheduleAvailable) {
            // Vendor days map to the regular schedule with flag false; the day name comes from
            // nameOfDay as sent, so these ids match REST ones only when that name uses the same
            // uppercase spelling.
            list.addAll(ext.vendorDaysList.filter { it.isDayEnable }.map {
                createScheduleItem(
                    ext.supportLineID,
                    it.nameOfDay,
                    it.dayStart,
                    it.dayEnd,
                    false
                )
            })
        }
        if (ext.importScheduleAvailable) {
            // First-line days form the import schedule and are marked with flag true.
            list.addAll(ext.firstLineDaysList.filter { it.isDayEnable }.map {
                createScheduleItem(
                    ext.supportLineID,
                    it.nameOfDay,
                    it.dayStart,
                    it.dayEnd,
                    true
                )
            })
        }

        return list
    }

    /**
     * Gives the same two-part result from a REST response; each part is added only when its
     * enabled flag is set.
     */
    fun toData(response: IScheduleResponse): List<SupportLineScheduleData> {
        val list = mutableListOf<SupportLineScheduleData>()

        if (response.SheduleOfServiceAvailabilityEnabled) list.addAll(
            form(
                response.SupportLineID,
                response.SheduleOfServiceAvailability,
                false
            )
        )
        if (response.ImportSheduleOfServiceAvailabilityEnabled) list.addAll(
            form(
                response.SupportLineID,
                response.ImportSheduleOfServiceAvailability,
                true
            )
        )

        return list
    }

    private fun form(
        supportLineID: String,
        scheduleResponse: SupportLineScheduleResponseData?,
        isImportSchedule: Boolean
    ): MutableList<SupportLineScheduleData> {
        val list = mutableListOf<SupportLineScheduleData>()

        // An enabled flag with no schedule object yields an empty list rather than an error.
        if (scheduleResponse == null) {
            return list
        }

        // apply makes the weekday flags and times read as members of scheduleResponse; each
        // enabled day adds one row in calendar order, so a response with only monday and friday
        // set gives two rows, Monday first.
        scheduleResponse.apply {
            if (monday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "MONDAY",
                        mondayStart,
                        mondayFinish,
                        isImportSchedule
                    )
                )
            }
            if (tuesday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "TUESDAY",
                        tuesdayStart,
                        tuesdayFinish,
                        isImportSchedule
                    )
                )
            }
            if (wednesday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "WEDNESDAY",
                        wednesdayStart,
                        wednesdayFinish,
                        isImportSchedule
                    )
                )
            }
            if (thursday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "THURSDAY",
                        thursdayStart,
                        thursdayFinish,
                        isImportSchedule
                    )
                )
            }
            if (friday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "FRIDAY",
                        fridayStart,
                        fridayFinish,
                        isImportSchedule
                    )
                )
            }
            if (saturday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "SATURDAY",
                        saturdayStart,
                        saturdayFinish,
                        isImportSchedule
                    )
                )
            }
            if (sunday) {
                list.add(
                    createScheduleItem(
                        supportLineID,
                        "SUNDAY",
                        sundayStart,
                        sundayFinish,
                        isImportSchedule
                    )
                )
            }
        }

        return list
    }

    /**
     * Shared by the XMPP and REST paths, so both build ids through the single public five-argument
     * toData.
     */
    private fun createScheduleItem(
        supportLineID: String,
        dayOfWeek: String,
        start: String?,
        finish: String?,
        isImportSchedule: Boolean
    ): SupportLineScheduleData {
        return toData(
            supportLineID,
            dayOfWeek,
            start,
            finish,
            isImportSchedule
        )
    }
}
