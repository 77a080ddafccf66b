/*
 * Builds a centered placeholder pane that says who supports a cloud received line and on which
 * days and hours, with an optional "more" link. The constructor sets the link text and then builds
 * the content, and onLocaleChange repeats both steps so every string is translated again. The
 * content builder splits the model's schedule entries by their imported flag and turns each group
 * into day and time lines. Clicking the link passes the model's web link to the supplied callback.
 */
package com.fenteno.desktop.chat.receivedlinecloud.placeholder

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.chat.core.messages.models.CloudReceivedLineHolderModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable
import javafx.geometry.Pos
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Border
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * counterPartEntity may be null, but it is dereferenced with !! when the model is a vendor with
 * canFirstLine set, so callers must supply it in that case.
 */
class EmptyCloudReceivedLinePlaceHolder(
    private val localeService: ILocale,
    private val cloudModel: CloudReceivedLineHolderModel,
    private val counterPartEntity: CounterpartEntity?,
    private val onLinkClick: (String) -> Unit
) : AnchorPane(), Localizable {

    private val contentContainer = VBox().apply {
        styleClass.addAll("empty-place-holder")
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        alignment = Pos.CENTER
    }

    /**
     * One link instance is reused across rebuilds: each rebuild adds it again to the cleared
     * container and replaces its click handler.
     */
    private var moreLinkButton: Hyperlink = Hyperlink().apply {
        styleClass.addAll("placeholder-link")
        border = Border.EMPTY
        alignment = Pos.CENTER
    }

    init {
        updateLabels()
        createPlaceHolderView()
        maxHeight = 20.0
        maxWidth = 310.0
        prefWidth = 310.0
        children.add(contentContainer)
    }

    override fun onLocaleChange() {
        updateLabels()
        createPlaceHolderView()
    }

    private fun updateLabels() {
        moreLinkButton.text = localeService.tr("app.more")
    }

    private fun createPlaceHolderView() {
        // Clearing first lets onLocaleChange rebuild the content without stacking duplicate labels
        // and links.
        contentContainer.children.clear()
        val text = StringBuilder()

        // Entries are split by isImported, and the vendor and first-line flags below decide which
        // group feeds which schedule text.
        val importedSchedule = mutableListOf<SupportLineScheduleEntity>()
        val notImportedSchedule = mutableListOf<SupportLineScheduleEntity>()
        cloudModel.scheduleList.forEach{
            if(it.isImported) {
                importedSchedule.add(it)
            } else {
                notImportedSchedule.add(it)
            }
        }

        // A non-empty description leads the text, separated from the support lines by one blank
        // line.
        if(cloudModel.description.length > 0) {
            text.append(cloudModel.description)
            text.append("\n\n")
        }
        if(cloudModel.isVendor) {
            // For two-tier support, non-imported entries give the first line's hours under the
            // model's counterpart and imported entries give the second line's hours under
            // counterPartEntity.
            if(cloudModel.canFirstLine) {
                text.append(localeService.tr("chat.side_support_line_support_by_many")).append(":")
                    .append("\n\n")
                    .append(localeService.tr("chat.side_support_line_first_line")).append("\n")
                    .append(cloudModel.counterpartName).append("\n")
                val (firstLineDays, firstLineTime) = getDaysAndTimeText(notImportedSchedule)
                text.append(firstLineDays).append("\n").append(firstLineTime)
                    .append("\n\n")
                    .append(localeService.tr("chat.side_support_line_second_line")).append("\n")
                    .append(counterPartEntity!!.counterpartName).append("\n")
                val (secondLineDays, secondLineTime) = getDaysAndTimeText(importedSchedule)
                text.append(secondLineDays).append("\n").append(secondLineTime)
            } else {
                // A vendor without first-line support shows only the imported hours.
                text.append(localeService.tr("chat.side_support_line_support_by_one")).append(":")
                    .append("\n\n")
                    .append(cloudModel.counterpartName)
                    .append("\n\n")
                val (days, time) = getDaysAndTimeText(importedSchedule)
                text.append(days).append("\n").append(time)
            }
        } else {
            // Non-vendor models show only the non-imported hours.
            text.append(localeService.tr("chat.side_support_line_support_by_one")).append(":")
                .append("\n\n")
                .append(cloudModel.counterpartName)
                .append("\n\n")
            val (days, time) = getDaysAndTimeText(notImportedSchedule)
            text.append(days).append("\n").append(time)
        }
        addTextBlock(text.toString())
        // The link block appears only when the model has a non-empty web link.
        if(cloudModel.webLink.length > 0) {
            addHyperlinkBlock(cloudModel.webLink)
        }
    }

    private fun addTextBlock(text: String) {
        val label = Label(text)
        label.isWrapText = true
        label.autosize()
        label.textAlignment = TextAlignment.CENTER
        label.alignment = Pos.CENTER
        this.children.add(label)
        contentContainer.children.add(label)
    }

    private fun addHyperlinkBlock(link: String) {
        val pane = AnchorPane()
        moreLinkButton.apply {
            // setOnAction replaces any earlier handler, so a click always reports the link from
            // the latest rebuild.
            setOnAction {
                onLinkClick(link)
            }
        }
        contentContainer.children.add(moreLinkButton)
        contentContainer.children.add(pane)
    }

    /**
     * Returns a days text and a time text. An empty list means every day, around the clock.
     * Exactly seven entries count as every day without checking which days they cover, and the
     * times are the first entry's start and finish as HH:mm.
     */
    private fun getDaysAndTimeText(scheduleList: List<SupportLineScheduleEntity>): Pair<String, String> {
        return if (scheduleList.isEmpty()) {
            localeService.tr("chat.side_support_line_every_day") to localeService.tr("chat.side_support_line_around_the_clock")
        } else {
            if (scheduleList.size == 7) {
                localeService.tr("chat.side_support_line_every_day") to
                        localeService.tr(
                            "chat.side_support_line_schedule_time",
                            scheduleList.first().start.toString("HH:mm"),
                            scheduleList.first().finish.toString("HH:mm")
                        )
            } else {
                val sb = StringBuilder()
                // For any other count, translated short day names are listed in sorted order with
                // a comma after all but the last, so three entries give three names and two
                // commas. The time still comes from the first entry in the given, unsorted order.
                scheduleList.sorted().forEachIndexed { index, schedule ->
                    sb.append(localeService.tr(schedule.dayOfWeek.shortName()))
                    if(index != scheduleList.lastIndex) {
                        sb.append(", ")
                    }
                }
                sb.toString() to localeService.tr(
                    "chat.side_support_line_schedule_time",
                    scheduleList.first().start.toString("HH:mm"),
                    scheduleList.first().finish.toString("HH:mm")
                )
            }
        }
    }
}
