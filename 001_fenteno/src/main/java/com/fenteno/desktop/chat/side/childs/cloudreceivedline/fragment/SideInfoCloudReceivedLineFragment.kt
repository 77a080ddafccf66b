/*
 * Builds the side panel for a support line that is not connected, and turns its schedule into
 * display text. Construction first picks a CloudReceivedLineHolderModel by entity subtype, then
 * creates the controller. On first attach and on each locale change, attachControls builds a
 * CloudReceivedLineModel with the schedule text and hands it to the controller's createView.
 * getScheduleInfo splits the schedule into imported and not-imported entries and joins one or two
 * sections, each formatted by getDaysAndTimeText against the current clock.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment

import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.chat.core.messages.models.CloudReceivedLineHolderModel
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController
import com.fenteno.desktop.chat.side.childs.models.CloudReceivedLineModel
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.Node
import org.joda.time.DateTime

class SideInfoCloudReceivedLineFragment @AssistedInject internal constructor(
    @Assisted private val cloudSupportLine: NotConnectedSupportLineEntity,
    private val receivedLineInteractor: ISupportLineSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val interactor: ISupportLineChatInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    sideInfoCloudReceivedLineControllerFactory: SideInfoCloudReceivedLineController.Factory,
    logService: ILogService
) : BaseFragment<SideInfoCloudReceivedLineController>(),
    SideFragment {

    override var logService: ILogService = logService

    /**
     * Set only by attachControls. openMoreInfo reads it, so the more button must not fire before
     * the first attach, or the lateinit access throws.
     */
    private lateinit var sideItems: CloudReceivedLineModel

    override val controller: SideInfoCloudReceivedLineController

    /**
     * Filled in init by createModel before the controller exists; getScheduleInfo reads its
     * schedule list and vendor flags each time it runs.
     */
    lateinit var lineModel: CloudReceivedLineHolderModel

    init {
        createModel()

        // Created after createModel so that lineModel is ready; the controller receives this
        // fragment, still mid-construction, for its more-button callback.
        controller = sideInfoCloudReceivedLineControllerFactory.create(this)
    }

    private fun createModel() {
        // The schedule source depends on the subtype: received lines join their imported and
        // not-imported lists, advertising lines fetch theirs by id through the chat interactor,
        // and any other entity gets the single-argument holder.
        lineModel = when (cloudSupportLine) {
            is CloudReceivedSupportLineEntity -> {
                CloudReceivedLineHolderModel(
                    cloudReceivedLineEntity = cloudSupportLine,
                    scheduleList = cloudSupportLine.importedSchedule + cloudSupportLine.notImportedSchedule
                )
            }
            is AdvertisingSupportLineEntity -> {
                CloudReceivedLineHolderModel(
                    advLineEntity = cloudSupportLine,
                    scheduleList = interactor.getReceivedSupportLineSchedule(cloudSupportLine.id)
                )
            }
            else -> {
                CloudReceivedLineHolderModel(cloudSupportLine)
            }
        }
    }

    override val view: Node
        get() = controller.container

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        attachControls()
    }

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.RECEIVED_LINE_INFO

    override val nameFragment: String
        get() = "RECEIVED_LINE_INFO"

    override fun onBeforeHide() {

    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        // Rebuilds the model and view so the translated labels and schedule text follow the new
        // locale.
        attachControls()
    }

    fun openMoreInfo() {
        sideItems.let {
            linkInteractor.openLink(it.webLink)
        }
    }

    private fun attachControls() {
        // Subtypes other than the two handled get a default model, and no schedule text is
        // computed for them.
        sideItems = when (cloudSupportLine) {
            is CloudReceivedSupportLineEntity -> {
                CloudReceivedLineModel(
                    cloudSupportLine,
                    getScheduleInfo()
                )
            }
            is AdvertisingSupportLineEntity -> {
                CloudReceivedLineModel(
                    cloudSupportLine,
                    getScheduleInfo()
                )
            }
            else -> CloudReceivedLineModel()
        }

        controller.createView(sideItems)
    }

    fun getScheduleInfo(): String {
        val scheduleInfo = StringBuilder()

        val importedSchedule: MutableList<SupportLineScheduleEntity> = mutableListOf()
        val notImportedSchedule: MutableList<SupportLineScheduleEntity> = mutableListOf()

        // Splits the list by isImported, keeping the original order within each part.
        lineModel.scheduleList.forEach {
            if (it.isImported) {
                importedSchedule.add(it)
            } else {
                notImportedSchedule.add(it)
            }
        }

        if (lineModel.isVendor) {
            // A vendor with a first line shows its own name, the first-line label and the
            // not-imported schedule, then the partner's name, the second-line label and the
            // imported schedule.
            if (lineModel.canFirstLine) {
                scheduleInfo
                    .append(lineModel.counterpartName)
                    .append("\n\n")
                    .append(localeService.tr("chat.side_support_line_first_line"))
                    .append("\n\n")

                // The trailing blank line separates this section from the partner heading appended
                // next.
                scheduleInfo.append(getDaysAndTimeText(notImportedSchedule).run { "$first\n\n$second\n\n$third\n\n" })
                // The partner name is looked up by partnerID on every call, that is on first
                // attach and on each locale change.
                scheduleInfo.append(
                    "${
                        receivedLineInteractor.getCounterpart(lineModel.partnerID).counterpartName
                    }\n\n${
                        localeService.tr("chat.side_support_line_second_line")
                    }\n\n"
                )

                scheduleInfo.append(getDaysAndTimeText(importedSchedule).run { "$first\n\n$second\n\n$third" })
            } else {
                // A vendor without a first line shows only its name and the imported schedule.
                scheduleInfo.append("${lineModel.counterpartName}\n\n")
                scheduleInfo.append(getDaysAndTimeText(importedSchedule).run { "$first\n\n$second\n\n$third" })
            }
        } else {
            // A non-vendor line shows only the not-imported schedule, with no name heading.
            scheduleInfo.append(getDaysAndTimeText(notImportedSchedule).run { "$first\n\n$second\n\n$third" })
        }

        return scheduleInfo.toString()
    }

    /**
     * Returns the days text, the hours text and the open/closed text. The case is chosen by list
     * size: zero entries, exactly seven, or any other count.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>): Triple<String, String, String> {
        val scheduleDays: String
        val scheduleTime: String
        val scheduleWorkTime: String

        // No entries reads as every day, around the clock and open, without looking at the clock.
        if (scheduleList.isEmpty()) {
            scheduleDays = localeService.tr("chat.side_support_line_every_day")
            scheduleTime = localeService.tr("chat.side_support_line_around_the_clock")
            scheduleWorkTime =
                localeService.tr("chat.side_support_line_schedule_work_time_open")
        } else if (scheduleList.size == 7) {
            scheduleDays = localeService.tr("chat.side_support_line_every_day")
            // The hours come from the first entry only, formatted as HH:mm into the translated
            // template.
            scheduleTime =
                localeService.tr("chat.side_support_line_schedule_time", *listOf(scheduleList.first().start.toString("HH:mm"), scheduleList.first().finish.toString("HH:mm")).toTypedArray())
            // Open when the current minute of day lies inclusively between start and finish. For
            // 09:00–18:00 that is 540..1080, so 18:00 still counts as open. A range whose finish is
            // before its start spans midnight.
            scheduleWorkTime =
                if (if (scheduleList.first().finish.minuteOfDay < scheduleList.first().start.minuteOfDay)
                        scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                            || scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay
                    else scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                    && scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay
                ) {
                    // For 22:00–06:00 (start 1320, finish 360), finish is below start, so at 03:00
                    // (minute 180) the finish side of the test makes it open.
                    localeService.tr("chat.side_support_line_schedule_work_time_open")
                } else {
                    localeService.tr("chat.side_support_line_schedule_work_time_close")
                }
        } else {
            val scheduleDaysBuilder = StringBuilder()

            var isTodayWorkDay = false
            // A placeholder until a match is found; it is read only when isTodayWorkDay is true.
            var todaySchedule = scheduleList.first()

            val currentTime = DateTime.now()

            // Days are listed in the entries' natural ordering, each as a translated short name.
            scheduleList.sorted().forEachIndexed { index, it ->
                scheduleDaysBuilder.append(localeService.tr(it.dayOfWeek.shortName()))

                // Joda's dayOfWeek is 1 for Monday through 7 for Sunday, so an entry with ordinal
                // 0 matches Monday and one with ordinal 6 matches Sunday.
                if (it.dayOfWeek.ordinal == (currentTime.dayOfWeek - 1)
                    || it.dayOfWeek.ordinal == 6 && currentTime.dayOfWeek == 0
                ) {
                    isTodayWorkDay = true
                    todaySchedule = it
                }

                // Sorting keeps the size, so a comma follows every day but the last: three entries
                // give, for example, Mon, Wed, Fri.
                if (index != scheduleList.lastIndex) {
                    scheduleDaysBuilder.append(", ")
                }
            }

            scheduleDays = scheduleDaysBuilder.toString()

            // Only the first entry's start and finish are shown; today's entry is tested against
            // the clock.
            scheduleTime =
                localeService.tr(
                    "chat.side_support_line_schedule_time",
                    *listOf(scheduleList.first().start.toString("HH:mm"), scheduleList.first().finish.toString("HH:mm")).toTypedArray()
                )

            // Closed whenever no entry matches today. Otherwise today's entry is tested
            // inclusively: 08:30–17:00 is 510..1020, so at 17:01 (minute 1021) it reads closed.
            scheduleWorkTime = if (isTodayWorkDay) {
                if (todaySchedule.start.minuteOfDay <= DateTime.now().minuteOfDay
                    && todaySchedule.finish.minuteOfDay >= DateTime.now().minuteOfDay
                ) {
                    localeService.tr("chat.side_support_line_schedule_work_time_open")
                } else {
                    localeService.tr("chat.side_support_line_schedule_work_time_close")
                }
            } else {
                localeService.tr("chat.side_support_line_schedule_work_time_close")
            }
        }
        return Triple(scheduleDays, scheduleTime, scheduleWorkTime)
    }

    @AssistedFactory
    interface Factory {
        fun create(
            cloudSupportLine: NotConnectedSupportLineEntity
        ): SideInfoCloudReceivedLineFragment
    }

}
