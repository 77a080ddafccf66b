/*
 * Assembles the data for a support line side panel (schedule text, ITS details, parameters and
 * responsible agents) by reading the support line, current user, agent and counterpart
 * repositories. Most results branch on two flags of the received support line, isLineImported and
 * canFirstLine. Schedule entries are split by their isImported flag into owner and vendor lists.
 * getDaysAndTimeText turns each list into day, hours and open/closed texts using the current local
 * time. Lookups without an explicit agent fall back to the current user's agent and counterpart.
 */
package com.fenteno.desktop.domain.interactors.side.supportlines

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity
import org.joda.time.DateTime

class SupportLineSideInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository
) : ISupportLineSideInteractor {

    /**
     * A non-null agentId reads that agent's counterpart; null reads the current user's own
     * counterpart. getItsLevel below uses the same rule.
     */
    override fun getItsInfo(agentId: String?): String {
        return if (agentId != null) {
            val agent = agentRepository.getAgent(agentId)
            agent.counterpartEntity.itsInfo
        } else {
            currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.itsInfo
        }
    }

    override fun getItsLevel(agentId: String?): ITSLevel {
        return if (agentId != null) {
            val agent = agentRepository.getAgent(agentId)
            agent.counterpartEntity.itsLevel
        } else {
            currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.itsLevel
        }
    }

    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    /**
     * Produces up to two schedule blocks separated by blank lines. A line that is not imported
     * shows the owner schedule only. An imported line without first line shows the vendor name and
     * the imported schedule. An imported line with first line shows the owner name, first-line
     * label and owner schedule, then the vendor name, second-line label and imported schedule.
     */
    override fun getSupportLineInfoText(supportLineID: String): CharSequence {
        val supportLine = getReceivedSupportLine(supportLineID)

        val scheduleMineCompany = mutableListOf<SupportLineScheduleEntity>()
        val importedCompanySchedule = mutableListOf<SupportLineScheduleEntity>()

        // Entries flagged isImported form the vendor's schedule and the rest form the owner's, so
        // each block below sees only its own days.
        supportLineRepository.getSupportLineSchedule(supportLine.id).forEach {
            if (it.isImported) {
                importedCompanySchedule.add(it)
            } else {
                scheduleMineCompany.add(it)
            }
        }


        return buildString {

            //Моя линия
            if (!supportLine.isLineImported) {
                val (daysText, timeText, workTimeText) = getDaysAndTimeText(scheduleMineCompany)

                append(daysText)
                append("\n\n")
                append(timeText)
                append("\n\n")
                append(workTimeText)

            } else {
                //Чужая импортированная линия
                if (!supportLine.canFirstLine) {
                    // Imported lines require a vendor counterpart here; if it is missing, the !!
                    // throws NullPointerException.
                    val counterPart = supportLine.vendorCounterpartEntity!!
                    append(counterPart.counterpartName)
                    append("\n\n")

                    val (daysText, timeText, workTimeText) = getDaysAndTimeText(importedCompanySchedule)

                    append(daysText)
                    append("\n\n")
                    append(timeText)
                    append("\n\n")
                    append(workTimeText)
                } else {
                    //Сначала моя линия, потом чужая

                    append(supportLine.ownerCounterpartEntity.counterpartName)
                    append("\n\n")
                    append(tr("chat.side_support_line_first_line"))
                    append("\n\n")

                    val (daysText, timeText, workTimeText) = getDaysAndTimeText(scheduleMineCompany)

                    append(daysText)
                    append("\n\n")
                    append(timeText)
                    append("\n\n")
                    append(workTimeText)
                    append("\n\n")


                    val vendorCounterPart = supportLine.vendorCounterpartEntity!!
                    append(vendorCounterPart.counterpartName)
                    append("\n\n")
                    append(tr("chat.side_support_line_second_line"))
                    append("\n\n")

                    val (importDaysText, importTimeText, importWorkTimeText) = getDaysAndTimeText(
                        importedCompanySchedule
                    )

                    append(importDaysText)
                    append("\n\n")
                    append(importTimeText)
                    append("\n\n")
                    append(importWorkTimeText)
                }
            }
        }
    }

    /**
     * Returns the (days, hours, open/closed) texts. An empty list means every day, around the
     * clock and always open. Exactly seven entries mean every day. Any other count lists the days
     * by name. In both non-empty cases the hours come from the first entry only.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>): Triple<String, String, String> {
        val (daysText, timeText, workTimeText) = if (scheduleList.isEmpty()) {

            val daysText = tr("chat.side_support_line_every_day")
            val timeText = tr("chat.side_support_line_around_the_clock")
            val workTimeText = tr("chat.side_support_line_schedule_work_time_open")
            Triple(daysText, timeText, workTimeText)
        } else if (scheduleList.size == 7) {

            val daysText = tr("chat.side_support_line_every_day")
            val timeText = tr(
                "chat.side_support_line_schedule_time",
                scheduleList.first().start.toString("HH:mm"),
                scheduleList.first().finish.toString("HH:mm"),
            )
            // Open when the current minute of day lies within start..finish, inclusive at both
            // ends. For example, 09:00-18:00 gives 540..1080, so 12:30 (750) is open and 18:01
            // (1081) is closed.
            val workTimeText =
                if (scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                    && scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay
                ) {

                    tr("chat.side_support_line_schedule_work_time_open")
                } else {

                    tr("chat.side_support_line_schedule_work_time_close")
                }
            Triple(daysText, timeText, workTimeText)
        } else {
            val sb = StringBuilder()
            var isWorkDay = false
            val now = DateTime.now()

            // sorted() requires SupportLineScheduleEntity to be Comparable. Short day names are
            // joined in that order, so three entries give three names with two separators.
            scheduleList.sorted().forEachIndexed { index, schedule ->
                sb.append(schedule.dayOfWeek.shortName())
                // Marks today as listed when an entry's ordinal equals now.dayOfWeek minus one;
                // Joda numbers Monday as 1.
                if (schedule.dayOfWeek.ordinal == now.dayOfWeek - 1
                    || (schedule.dayOfWeek.ordinal == 6 && now.dayOfWeek == 0)
                ) {
                    isWorkDay = true
                }
                // The sorted list has the same size as scheduleList, so comparing against its
                // lastIndex leaves no trailing separator.
                if (index != scheduleList.lastIndex) {
                    sb.append(", ")
                }
            }

            val daysText = sb.toString()
            val timeText = tr(
                "chat.side_support_line_schedule_time",
                scheduleList.first().start.toString("HH:mm"),
                scheduleList.first().finish.toString("HH:mm"),
            )
            // A day that is not listed is always closed; a listed day uses the same inclusive
            // minute check as the seven-day case.
            val workTimeText =
                if (isWorkDay) {
                    if (scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                        && scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay
                    ) {

                        tr("chat.side_support_line_schedule_work_time_open")
                    } else {

                        tr("chat.side_support_line_schedule_work_time_close")
                    }
                } else {

                    tr("chat.side_support_line_schedule_work_time_close")
                }
            Triple(daysText, timeText, workTimeText)
        }
        return Triple(daysText, timeText, workTimeText)
    }

    /**
     * Returns an empty list for imported lines. Otherwise it lists the current user's counterpart
     * parameters as (name, value, color) and skips null or empty values. A kept entry with a null
     * name throws at name!!.
     */
    override fun getParametersList(supportLineID: String): List<Triple<String, String, ParameterColor>> {
        val list = mutableListOf<Triple<String, String, ParameterColor>>()
        val supportLine = getReceivedSupportLine(supportLineID)

        if (supportLine.isLineImported) return list
        currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.parameters.forEach {
            if (!it.value.isNullOrEmpty()) {

                list.add(
                    Triple(
                        it.name!!,
                        it.value,
                        it.color
                    )
                )
            }
        }


        return list
    }

    /**
     * Returns an empty list only for imported lines without first line. Otherwise it pairs the
     * current user's counterpart responsibilities with their agents. Null entries and unresolved
     * agents are dropped, so the result can be shorter than responsibilities.
     */
    override fun getResponsiblePersons(
        supportLineID: String
    ): List<Pair<AgentEntity, ResponsibleEntity>> {
        val supportLine = getReceivedSupportLine(supportLineID)
        val list = mutableListOf<Pair<AgentEntity, ResponsibleEntity>>()

        if (supportLine.isLineImported && !supportLine.canFirstLine) return list
        currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.responsibilities.forEach {
            // return@forEach skips only this entry, not the rest of the loop.
            if (it == null) return@forEach
            val responsibleAgent = getResponsiblePersonAgentEntity(it.agentID)
            responsibleAgent?.let { agent ->
                list.add(
                    agent to it
                )
            }
        }
        return list
    }



    /**
     * Returns null without a lookup for a null or empty ID or the fixed literal below. A
     * repository exception also yields null, so callers never see it.
     */
    private fun getResponsiblePersonAgentEntity(responsibleAgentID: String?): AgentEntity? {
        var agent: AgentEntity? = null
        if (!responsibleAgentID.isNullOrEmpty()) {
            if (responsibleAgentID != "00000000-0000-0000-0000-000000000000") {
                try {
                    agent = agentRepository.getAgent(responsibleAgentID)
                } catch (e: Exception) {
                    // An agent that cannot be loaded is treated as absent
                }
            }
        }
        return agent
    }

    override fun getCurrentUserCounterpartId(): String {
        return currentUserRepository.getCurrentUser().agentEntity.counterpartId
    }

    /**
     * Fetches the counterpart again through the repository by the current user's counterpart ID,
     * and maps a missing main serial number to an empty string.
     */
    override fun getProductSerialNumber(): String {
        val counterPart = counterpartRepository.getCounterpart(getCurrentUserCounterpartId())

        return counterPart.productSerialMainNumber ?: ""
    }

    override fun getCounterpart(counterpartId: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    /**
     * Delegates the removal request to the repository; as a suspend function it must be called
     * from a coroutine.
     */
    override suspend fun removeReceivedSupportLine(supportLineID: String) {
        return supportLineRepository.sendRemoveReceivedSupportLineRequest(
            supportLineID
        )
    }

    /**
     * Reads the ID directly from the repository rather than through the current user's agent
     * entity.
     */
    override fun getCurrentUserId(): String {
        return currentUserRepository.getCurrentUserID()
    }
}
