/*
 * Supplies the support-line side panel with ITS status, a schedule summary, parameters and
 * responsible people, built from the support-line, current-user, agent and counterpart
 * repositories. Most results depend on whether the line is imported and, for imported lines,
 * whether canFirstLine is set, while parameters and responsible people come from the current
 * user's counterpart. Schedule text is computed against the current clock, so the same call can
 * flip between open and closed from one minute to the next. Labels come from localeService.tr with
 * string keys. The class holds no state between calls beyond its repositories.
 */
package com.fenteno.desktop.domain.domain.interactors.side.supportlines

import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.services.locale.ILocale

import java.util.UUID

import javax.inject.Inject

import org.joda.time.DateTime

class SupportLineSideInteractor @Inject constructor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val localeService: ILocale
) : ISupportLineSideInteractor {

    /**
     * A non-null agentId reads that agent's counterpart, and null falls back to the current user's
     * agent counterpart. Both paths share the private overload below.
     */
    override fun getItsInfo(agentId: String?): String {
        return agentId?.let { getItsInfo(agentRepository.getAgent(it).counterpartEntity) }
            ?: getItsInfo(currentUserRepository.getCurrentUser().agentEntity.counterpartEntity)
    }

    /**
     * Returns "" when the counterpart has no main product serial number. With a serial, level NONE
     * gives the unavailable text, and any other level depends on itsTo compared with now.
     */
    private fun getItsInfo(counterpartEntity: CounterpartEntity): String {
        return if (counterpartEntity.productSerialMainNumber.isNotNullOrEmpty()) {
            val itsDataOnDateTime = DateTime()
            if (counterpartEntity.itsLevel != ITSLevel.NONE) {
                when {
                    // A null itsTo makes both checks false and yields "", and so does an itsTo
                    // equal to this exact instant. An itsTo in the past gives the expired text. A
                    // future one gives the "till" text with the date formatted as
                    // day.month.four-digit year.
                    counterpartEntity.itsTo?.isBefore(itsDataOnDateTime) ?: false ->
                        localeService.tr("chat.side_its_expired")

                    counterpartEntity.itsTo?.isAfter(itsDataOnDateTime) ?: false ->
                        localeService.tr("app.till", counterpartEntity.itsTo!!.toString("dd.MM.yyyy"))
                    else -> ""
                }
            } else {
                localeService.tr("chat.side_its_unavailable")
            }
        } else ""
    }

    /**
     * Uses the same agent-or-current-user choice as getItsInfo but returns the level with no
     * serial-number check.
     */
    override fun getItsLevel(agentId: String?): ITSLevel =
        agentId?.let { agentRepository.getAgent(agentId).counterpartEntity.itsLevel }
            ?: currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.itsLevel

    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    /**
     * Builds text whose blocks are separated by blank lines, in one of three layouts. An imported
     * line with canFirstLine lists the owner as first line with client schedules, then the vendor
     * as second line with imported schedules. An imported line without it shows only the vendor
     * and imported schedules. A non-imported line shows only the client schedules.
     */
    override fun getSupportLineInfoText(supportLineID: String): CharSequence {
        val supportLineEntity = getReceivedSupportLine(supportLineID)
        // Schedules are looked up by the entity's id rather than by the supportLineID passed in.
        val supportLineSchedules = supportLineRepository.getSupportLineSchedule(supportLineEntity.id)

        val scheduleImportVendor = mutableListOf<SupportLineScheduleEntity>()
        val scheduleClient = mutableListOf<SupportLineScheduleEntity>()
        // Imported entries are treated as the vendor's and the rest as the client's. Either list
        // may end up empty, which later reads as every day, around the clock, open.
        supportLineSchedules.forEach { supportLineSchedule ->
            when {
                supportLineSchedule.isImported -> {
                    scheduleImportVendor.add(supportLineSchedule)
                }
                else -> {
                    scheduleClient.add(supportLineSchedule)
                }
            }
        }

        val infoText = StringBuilder()
        if (supportLineEntity.isLineImported) {
            if (supportLineEntity.canFirstLine) {
                infoText.append(supportLineEntity.ownerCounterpartEntity.counterpartName)
                    .append("\n\n")
                    .append(localeService.tr("chat.side_support_line_first_line"))
                    .append("\n\n")
                val (days, time, work) = getDaysAndTimeText(scheduleClient)
                infoText.append(days)
                    .append("\n\n")
                    .append(time)
                    .append("\n\n")
                    .append(work)
                    .append("\n\n")
                    .append(supportLineEntity.vendorCounterpartEntity!!.counterpartName)
                    .append("\n\n")
                    .append(localeService.tr("chat.side_support_line_second_line"))
                    .append("\n\n")
                val (days2, time2, work2) = getDaysAndTimeText(scheduleImportVendor)
                infoText.append(days2)
                    .append("\n\n")
                    .append(time2)
                    .append("\n\n")
                    .append(work2)
            } else {
                // vendorCounterpartEntity is asserted non-null for imported lines, so a null
                // vendor throws NullPointerException here and in the first-line branch.
                infoText.append(supportLineEntity.vendorCounterpartEntity!!.counterpartName)
                    .append("\n\n")
                val (days, time, work) = getDaysAndTimeText(scheduleImportVendor)
                infoText.append(days)
                    .append("\n\n")
                    .append(time)
                    .append("\n\n")
                    .append(work)
            }
        } else {
            val (days, time, work) = getDaysAndTimeText(scheduleClient)
            infoText.append(days)
                .append("\n\n")
                .append(time)
                .append("\n\n")
                .append(work)
        }
        return infoText.toString()
    }

    /**
     * Returns the days, hours and open/closed text for one schedule list. An empty list means no
     * restriction: every day, around the clock, open.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>): Triple<String, String, String> {
        // Only relevant for a partial week; a full week counts as working every day
        var isCurrentDay = false
        val days = when {
            scheduleList.isEmpty() -> localeService.tr("chat.side_support_line_every_day")
            // Seven entries count as a full week no matter which days they name.
            scheduleList.size == 7 -> localeService.tr("chat.side_support_line_every_day")
            else -> {
                val currentDay = DateTime.now()
                val text = StringBuilder()
                // Entries are sorted by their own ordering for display. The comma check uses the
                // unsorted list's lastIndex, which matches because sorting keeps the size, so
                // three entries come out as "A, B, C".
                scheduleList.sorted().forEachIndexed { index, day ->
                    text.append(
                        localeService.tr(
                            day.dayOfWeek.shortName()
                        )
                    )
                    // Joda's dayOfWeek runs from 1 for Monday to 7 for Sunday, so ordinal 0
                    // matches Monday and ordinal 6 matches Sunday. A match marks today as a
                    // scheduled day for the open check below.
                    if (day.dayOfWeek.ordinal == currentDay.dayOfWeek - 1
                        || (day.dayOfWeek.ordinal == 6
                                && currentDay.dayOfWeek == 0)
                    ) {
                        isCurrentDay = true
                    }
                    if (index != scheduleList.lastIndex) {
                        text.append(", ")
                    }
                }
                text.toString()
            }
        }

        val times = when {
            scheduleList.isEmpty() ->
                localeService.tr("chat.side_support_line_around_the_clock")
            else -> {
                // Only the first entry's start and finish are shown, formatted as HH:mm, and the
                // times of any other entries are not reflected.
                val schedule = scheduleList.first()
                localeService.tr(
                    "chat.side_support_line_schedule_time",
                    schedule.start.toString("HH:mm"),
                    schedule.finish.toString("HH:mm")
                )
            }
        }

        // The open check also uses only the first entry's times, and it reads the clock anew for
        // each comparison.
        val work = when {
            scheduleList.isEmpty() ->
                localeService.tr("chat.side_support_line_schedule_work_time_open")
            else -> {
                val schedule = scheduleList.first()
                // The line is open only on a listed day (or in a full week) and when the current
                // minute of day lies within start..finish inclusive. For example, 09:00–18:00 is
                // 540..1080, so 18:00 still counts as open. In a full week a range whose finish is
                // before its start spans midnight.
                if ((scheduleList.size == 7 || isCurrentDay)
                    && (schedule.start.minuteOfDay <= DateTime.now().minuteOfDay)
                    && (schedule.finish.minuteOfDay >= DateTime.now().minuteOfDay)
                    || scheduleList.size == 7 && schedule.finish.minuteOfDay < schedule.start.minuteOfDay
                    && (schedule.start.minuteOfDay <= DateTime.now().minuteOfDay || schedule.finish.minuteOfDay >= DateTime.now().minuteOfDay)
                )
                    localeService.tr("chat.side_support_line_schedule_work_time_open")
                else
                    localeService.tr("chat.side_support_line_schedule_work_time_close")
            }
        }
        return Triple(days, times, work)
    }

    /**
     * Returns the name, value and color of each current-user counterpart parameter that has a
     * non-empty value, but only for non-imported lines. Imported lines get an empty list.
     */
    override fun getParametersList(supportLineID: String): List<Triple<String, String, ParameterColor>> {
        val parametersList = mutableListOf<Triple<String, String, ParameterColor>>()
        val supportLineEntity = getReceivedSupportLine(supportLineID)
        if (!supportLineEntity.isLineImported) {
            val parameters = currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.parameters
            parameters.forEach { parameter ->
                if (!parameter.value.isNullOrEmpty()) {
                    // name is asserted non-null once a value is present, so a parameter with a
                    // value but a null name throws.
                    parametersList.add(Triple(parameter.name!!, parameter.value!!, parameter.color))
                }
            }
        }
        return parametersList
    }

    override fun getResponsiblePersons(supportLineID: String): List<Pair<AgentEntity, ResponsibleEntity>> {
        val supportLineEntity = getReceivedSupportLine(supportLineID)
        val responsiblePersonList = mutableListOf<Pair<AgentEntity, ResponsibleEntity>>()
        // Equivalent to "not imported or canFirstLine", so an imported line without first-line
        // support yields an empty list.
        if (!supportLineEntity.isLineImported ||
            (supportLineEntity.isLineImported && supportLineEntity.canFirstLine)
        ) {
            for (responsible in currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.responsibilities) {
                // Null entries are skipped, and so are entries whose agent can't be resolved, so
                // the result may be shorter than the responsibilities list.
                if (responsible != null) {
                    val responsiblePerson = getResponsiblePersonAgentEntity(responsible.agentID)
                    if (responsiblePerson != null) {
                        responsiblePersonList.add(Pair(responsiblePerson, responsible))
                    }
                }
            }
        }
        return responsiblePersonList
    }

    /**
     * Returns null without querying when the ID is null, empty or the nil UUID string, and also
     * when getAgent throws any Exception.
     */
    private fun getResponsiblePersonAgentEntity(responsibleAgentID: String?): AgentEntity? {
        return if (responsibleAgentID.isNullOrEmpty() ||
            responsibleAgentID == UUID(0, 0).toString()
        ) {
            //такой агент, возможно, только в бд подразделения, недоступен нам, то есть ответственный есть, но скрыт(
            null
        } else {
            try {
                agentRepository.getAgent(responsibleAgentID)
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun getCurrentUserCounterpartId(): String {
        return currentUserRepository.getCurrentUser().agentEntity.counterpartId
    }

    /**
     * Reads the counterpart afresh from counterpartRepository by the current user's counterpart
     * ID, and a null serial becomes "".
     */
    override fun getProductSerialNumber(): String {
        return counterpartRepository.getCounterpart(getCurrentUserCounterpartId()).productSerialMainNumber ?: ""
    }

    override fun getCounterpart(counterpartId: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    /**
     * Only sends the removal request; nothing in this class changes.
     */
    override suspend fun removeReceivedSupportLine(supportLineID: String) {
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineID)
    }

    override fun getCurrentUserId(): String {
        return currentUserRepository.currentUserID
    }
}
