/*
 * Shows the side info tab for a support line that is not connected, and builds its data according
 * to the line's concrete type. Construction injects the interactors, builds a holder model with
 * the line's schedule, and then creates the controller. The view is only filled on first attach
 * and is refilled on every locale change. Filling turns the holder's schedule into text with
 * getScheduleInfo, which splits the entries by import status and formats each group with
 * getDaysAndTimeText, then passes a CloudReceivedLineModel to the controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.CloudReceivedLineHolderModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.CloudReceivedLineModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import javafx.scene.Node
import javax.inject.Inject
import org.joda.time.DateTime

class SideInfoCloudReceivedLineFragment(private val cloudSupportLine: NotConnectedSupportLineEntity): AppBaseFragment<SideInfoCloudReceivedLineController, ChatSideFragment>(), SideFragment {

    override val controller: SideInfoCloudReceivedLineController

    /**
     * Assigned only in attachControls, so openMoreInfo works only after onFirstAttach has run.
     */
    private lateinit var sideItems: CloudReceivedLineModel

    @Inject
    lateinit var receivedLineInteractor: ISupportLineSideInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var interactor: SupportLineChatInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    lateinit var lineModel: CloudReceivedLineHolderModel

    init {
        // Injection must come first because createModel calls interactor for advertising lines.
        ConnectApplication.logicComponent.inject(this)
        createModel()
        // Created last; the controller keeps this fragment for its more-button action.
        controller = SideInfoCloudReceivedLineController(this)
    }

    private fun createModel(){
        // A cloud-received line already carries both schedule lists, which are joined here. An
        // advertising line's schedule is fetched by its id. Any other line gets a holder with no
        // schedule argument.
        lineModel = if(cloudSupportLine is CloudReceivedSupportLineEntity) {
            CloudReceivedLineHolderModel(
                cloudSupportLine,
                cloudSupportLine.importedSchedule
                    .plus(cloudSupportLine.notImportedSchedule)
            )
        } else if(cloudSupportLine is AdvertisingSupportLineEntity)
            CloudReceivedLineHolderModel(
                cloudSupportLine,
                interactor.getReceivedSupportLineSchedule(receivedLineId = cloudSupportLine.id)
            )
        else CloudReceivedLineHolderModel(
            cloudSupportLine
        )

    }

    override fun getView(): Node {
        return controller.container
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.RECEIVED_LINE_INFO
    }

    override fun getNameFragment(): String {
        return RECEIVED_LINE_INFO
    }

    override fun onBeforeHide() {

    }

    fun openMoreInfo() {
        linkInteractor.openLink(sideItems.webLink)
    }

    /**
     * Builds paragraphs separated by blank lines. A vendor that can serve first line gets two
     * sections. The first has its counterpart name, the first-line label and the not-imported
     * hours. The second has the partner's counterpart name, looked up by partnerID, with the
     * second-line label and the imported hours. A vendor without first line shows its name and the
     * imported hours. A non-vendor shows only the not-imported hours, with no name.
     */
    fun getScheduleInfo() : String {
        return buildString {

            val importedSchedule = mutableListOf<SupportLineScheduleEntity>()
            val notImportedSchedule = mutableListOf<SupportLineScheduleEntity>()


            // Each entry goes into exactly one list, chosen by its isImported flag.
            lineModel.scheduleList.forEach {
                when(it.isImported){
                    true -> importedSchedule.add(it)
                    false -> notImportedSchedule.add(it)
                }
            }

            if(lineModel.isVendor) {
                if (lineModel.canFirstLine) {

                    append(lineModel.counterpartName)
                    append("\n\n")
                    append(tr("chat.side_support_line_first_line"))
                    append("\n\n")

                    val (days, time, workTime) = getDaysAndTimeText(notImportedSchedule)

                    append(days)
                    append("\n\n")
                    append(time)
                    append("\n\n")
                    append(workTime)
                    append("\n\n")

                    append(receivedLineInteractor.getCounterpart(lineModel.partnerID).counterpartName)
                    append("\n\n")
                    append(tr("chat.side_support_line_second_line"))
                    append("\n\n")
                    val (days2, time2, workTime2) = getDaysAndTimeText(importedSchedule)

                    append(days2)
                    append("\n\n")
                    append(time2)
                    append("\n\n")
                    append(workTime2)
                } else {
                    append(lineModel.counterpartName)
                    append("\n\n")
                    val (days, time, workTime) = getDaysAndTimeText(importedSchedule)
                    append(days)
                    append("\n\n")
                    append(time)
                    append("\n\n")
                    append(workTime)
                }
            } else {
                val (days, time, workTime) = getDaysAndTimeText(notImportedSchedule)
                append(days)
                append("\n\n")
                append(time)
                append("\n\n")
                append(workTime)
            }
        }
    }



    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        // Building the view waits for the first attach, not construction.
        attachControls()
    }

    private fun attachControls(){
        // Only cloud-received and advertising lines get schedule text; any other line uses the
        // no-argument model.
        sideItems =
            if(cloudSupportLine is CloudReceivedSupportLineEntity)
                CloudReceivedLineModel(cloudSupportLine, getScheduleInfo())
            else if(cloudSupportLine is AdvertisingSupportLineEntity)
                CloudReceivedLineModel(cloudSupportLine, getScheduleInfo())
            else CloudReceivedLineModel()

        controller.createView(sideItems)
    }

    /**
     * Returns the day text, the hours text and the open or closed text. An empty list means a line
     * that is always open. Exactly seven entries read as every day, using the first entry's hours.
     * Any other count lists the days and checks today's entry.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>) : Triple<String, String, String>{

        val days:String
        val time:String

        val workTime:String

        when{
            scheduleList.isEmpty() -> {
                days = tr("chat.side_support_line_every_day")
                time = tr("chat.side_support_line_around_the_clock")
                workTime = tr("chat.side_support_line_schedule_work_time_open")
            }
            scheduleList.size == 7 -> {
                days = tr("chat.side_support_line_every_day")
                time  = buildString {
                    append(
                        tr(
                            "chat.side_support_line_schedule_time",
                            scheduleList.first().start.toString("HH:mm"),
                            scheduleList.first().finish.toString("HH:mm")
                        )
                    )

                }
                // Both ends are inclusive minute-of-day comparisons. For 09:00–18:00 (540–1080),
                // 18:00 still counts as open. A range whose finish is before its start spans
                // midnight.
                workTime = when (if (scheduleList.first().finish.minuteOfDay < scheduleList.first().start.minuteOfDay)
                        scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                                || scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay
                        else scheduleList.first().start.minuteOfDay <= DateTime.now().minuteOfDay
                        && scheduleList.first().finish.minuteOfDay >= DateTime.now().minuteOfDay) {
                    // Example: for 22:00–06:00 (1320–360) at 03:00 (180), finish is below start,
                    // and 360 >= 180 makes the line open.
                    true -> tr("chat.side_support_line_schedule_work_time_open")
                    false -> tr("chat.side_support_line_schedule_work_time_close")
                }

            }
            else -> {
                var isWorkDay = false
                var todaySchedule = scheduleList.first()
                val now = DateTime.now()

                days  = buildString {
                    scheduleList.sorted().forEachIndexed { index, schedule ->
                        append(schedule.dayOfWeek.shortName())


                        // An entry counts as today when its day's ordinal equals Joda's
                        // day-of-week minus one, so ordinal 0 pairs with Joda's Monday (1).
                        if(schedule.dayOfWeek.ordinal == now.dayOfWeek-1
                            || (schedule.dayOfWeek.ordinal == 6
                                    && now.dayOfWeek == 0)) {
                            isWorkDay = true
                            todaySchedule = schedule
                        }

                        if(index != scheduleList.lastIndex) append(", ")
                    }
                }
                // The hours shown come from the first entry in list order, not from the sorted
                // order or from today's entry.
                time = buildString {
                    append(
                        tr(
                            "chat.side_support_line_schedule_time",
                            scheduleList.first().start.toString("HH:mm"), scheduleList.first().finish.toString("HH:mm")
                        ))

                }

                // Only one weekday has to match today. The hours checked are those of today's
                // entry.
                workTime = when(isWorkDay){
                    // Example: Monday to Friday 09:00–18:00, checked on a Wednesday at 12:00
                    // (720), gives 540 <= 720 <= 1080, so open. On a day with no matching entry,
                    // isWorkDay stays false and the line reads closed.
                    true -> when(todaySchedule.start.minuteOfDay <= DateTime.now().minuteOfDay
                            && todaySchedule.finish.minuteOfDay >= DateTime.now().minuteOfDay){
                        true -> tr("chat.side_support_line_schedule_work_time_open")
                        false -> tr("chat.side_support_line_schedule_work_time_close")
                    }
                    false -> tr("chat.side_support_line_schedule_work_time_close")
                }

            }
        }

        return Triple(days, time, workTime)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds the model so translated labels and schedule text are computed again, and
        // refills the existing container. This includes the counterpart lookup.
        attachControls()
    }

    companion object {
        private const val RECEIVED_LINE_INFO = "RECEIVED_LINE_INFO"
    }


}
