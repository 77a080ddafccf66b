/*
 * Builds a fixed-width, centered placeholder for a support line that is not connected, showing an
 * optional description, who serves the line, its working days and hours, and an optional "more"
 * link. Construction and every locale change run updateLabels and then createPlaceHolderView. The
 * rebuild clears the container and fills it with one wrapped label built from cloudModel. Schedule
 * entries are split by isImported. A single Hyperlink instance is reused, and its click handler is
 * reassigned on each rebuild.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.placeholder

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.main.childs.chat.models.CloudReceivedLineHolderModel
import javafx.geometry.Pos
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Border
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Форма для вывода данных о линии поддержки, когда она не подключенна.
 */
class EmptyCloudReceivedLinePlaceHolder(
    private val cloudModel: CloudReceivedLineHolderModel,
    // Контрагент, исходный, для которого предоставляются данные об звонке.
    private val counterPartEntity: CounterpartEntity?,
    private val onLinkClick: (String) -> Unit
) : AnchorPane(), Localizable {

    /**
     * Anchored left, right and top, so it stretches across the 310 px pane. Every rebuild replaces
     * only this container's children.
     */
    private val contentContainer: VBox = VBox().apply {
        styleClass.addAll("empty-place-holder")
        setLeftAnchor(this, 0.0)
        setRightAnchor(this, 0.0)
        setTopAnchor(this, 0.0)
        alignment = Pos.CENTER
    }

    /**
     * Its text is set only by updateLabels, and addHyperlinkBlock replaces its action on each
     * rebuild, so the same node keeps its localized text.
     */
    private var moreLinkButton: Hyperlink = Hyperlink().apply {
        styleClass.addAll("placeholder-link")
        border = Border.EMPTY
        alignment = Pos.CENTER
    }

    /**
     * Labels are set before the view is built, so the link already has localized text when it is
     * added. The container is attached only once, here.
     */
    init {
        updateLabels()
        createPlaceHolderView()

        maxHeight = 20.0
        maxWidth = 310.0
        prefWidth = 310.0
        children.add(contentContainer)
    }

    override val locale: ILocale
        get() = ConnectApplication.uiComponent.locale

    /**
     * Every string in the label comes from tr at build time, so a locale change must rebuild the
     * whole text, not just the link.
     */
    override fun onLocaleChange() {
        updateLabels()
        createPlaceHolderView()
    }

    private fun updateLabels() {
        moreLinkButton.text = tr("app.more")
    }

    private fun createPlaceHolderView() {
        // Clearing first keeps repeated calls from stacking duplicate text and link blocks.
        contentContainer.children.clear()

        val text = StringBuilder()

        val importedSchedule = arrayListOf<SupportLineScheduleEntity>()

        val notImportedSchedule = arrayListOf<SupportLineScheduleEntity>()

        // Imported entries describe the second line, or a vendor's only line. Not-imported entries
        // describe the first line or a non-vendor line.
        cloudModel.scheduleList.forEach {
            if (it.isImported)
                importedSchedule.add(it)
            else
                notImportedSchedule.add(it)
        }

        //Если присутствует описание, то паказваем его
        if (cloudModel.description.isNotEmpty()) {
            text.apply {
                append(cloudModel.description)
                append("\n\n")
            }
        }

        //Если это подрядчик
        if (cloudModel.isVendor) {
            //Если это первая линия.
            if (cloudModel.canFirstLine) {
                //Выводим строку, что данной линией поддержки владеют многие.
                text.append(tr("chat.side_support_line_support_by_many")).append(":")
                    .append("\n\n")

                // The first line is named after cloudModel.counterpartName and the second after
                // the source counterpart. counterPartEntity must be non-null on this path, or the
                // !! throws.
                text.append(tr("chat.side_support_line_first_line")).append("\n")
                    .append(cloudModel.counterpartName).append("\n")

                //Выводим график работы для данной линии.
                val (firstLineDays, firstLineTime) = getDaysAndTimeText(notImportedSchedule)
                text.append(firstLineDays).append("\n").append(firstLineTime)
                    .append("\n\n")

                //Выводим информацию о второй линии.
                text.append(tr("chat.side_support_line_second_line")).append("\n")
                    .append(counterPartEntity!!.counterpartName).append("\n")

                val (secondLineDays, secondLineTime) = getDaysAndTimeText(importedSchedule)
                text.append(secondLineDays).append("\n").append(secondLineTime)
            } else {
                // A vendor that cannot serve the first line shows only the imported schedule.
                text.append(tr("chat.side_support_line_support_by_one")).append(":")
                    .append("\n\n")
                    .append(cloudModel.counterpartName)
                    .append("\n\n")

                val (days, time) = getDaysAndTimeText(importedSchedule)
                text.append(days).append("\n").append(time)
            }
        } else {
            // A non-vendor line shows only the not-imported schedule.
            text.append(tr("chat.side_support_line_support_by_one")).append(":")
                .append("\n\n")
                .append(cloudModel.counterpartName)
                .append("\n\n")

            val (days, time) = getDaysAndTimeText(notImportedSchedule)
            text.append(days).append("\n").append(time)
        }

        addTextBlock(text.toString())

        // With an empty webLink, no link is added, so the button disappears after a rebuild.
        if (cloudModel.webLink.isNotEmpty()) {
            addHyperlinkBlock(cloudModel.webLink)
        }
    }

    private fun addTextBlock(text: String) {
        Label(text).apply {
            isWrapText = true
            autosize()
            textAlignment = TextAlignment.CENTER
            alignment = Pos.CENTER
            children.add(this)
            contentContainer.children.add(this)
        }
    }

    private fun addHyperlinkBlock(link: String) {
        AnchorPane().apply {
            // Reassigning the action on every rebuild makes a click pass the current webLink to
            // onLinkClick.
            moreLinkButton.setOnAction {
                onLinkClick(link)
            }
            contentContainer.children.add(moreLinkButton)

            contentContainer.children.add(this)
        }
    }

    /**
     * Example: an empty list gives "every day" and "around the clock". Seven entries give "every
     * day" with the hours of the first entry. Entries for Wednesday and Monday give their short
     * names in sorted order, joined by ", ", with hours taken from the first entry of the list as
     * given.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>): Pair<String, String> {
        val days: String
        val time: String
        if (scheduleList.isEmpty()) {
            days = tr("chat.side_support_line_every_day")
            time = tr("chat.side_support_line_around_the_clock")
        } else {
            // Exactly seven entries are shown as every day. Only the first entry's start and
            // finish appear, in HH:mm.
            if (scheduleList.size == 7) {
                days = tr("chat.side_support_line_every_day")
                time = tr(
                    "chat.side_support_line_schedule_time",
                    scheduleList.first().start.toString("HH:mm"),
                    scheduleList.first().finish.toString("HH:mm"),
                )
            } else {
                val sb = StringBuilder()
                // sorted() keeps the size, so comparing against the original list's lastIndex
                // still leaves the separator off after the final name only.
                scheduleList.sorted().forEachIndexed { index, schedule ->
                    sb.append(schedule.dayOfWeek.shortName())
                    if (index != scheduleList.lastIndex) {
                        sb.append(", ")
                    }
                }
                days = sb.toString()
                time = tr(
                    "chat.side_support_line_schedule_time",
                    scheduleList.first().start.toString("HH:mm"),
                    scheduleList.first().finish.toString("HH:mm"),
                )
            }

        }
        return days to time
    }
}
