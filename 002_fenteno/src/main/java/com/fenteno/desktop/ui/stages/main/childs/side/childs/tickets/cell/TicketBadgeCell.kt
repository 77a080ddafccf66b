/*
 * Renders one row of the side ticket list, which mixes ticket cards and date section headers.
 * updateItem passes each item to performBinding, which chooses by model type: tickets fill the
 * reused TicketBadgeViewHolder canvas and headers fill the TicketBadgeSectionHeaderViewHolder. The
 * chosen holder then becomes the cell's graphic. Size, focus and mouse flags are set again on
 * every bind because JavaFX reuses one cell for items of either kind. Primary clicks report the
 * bound ticket id through onMouseClicked.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.cell

import com.fenteno.desktop.base.ui.utils.isTheSameDay
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BadgeSectionHeaderModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListItemModel

import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton

import org.joda.time.DateTime

class TicketBadgeCell : ListCell<BaseTicketModel>() {

    /**
     * Sizes in pixels: ticket cards are 300 by 185, and headers are 48 tall, or 36 for the first
     * header.
     */
    private val cellWidth = 300.0
    private val cellHeight = 185.0
    private val headerHeight = 48.0
    private val firstHeaderHeight = 36.0

    /**
     * Both holders are created once and reused for every item this cell shows; only the one
     * matching the current item is set as the graphic.
     */
    val viewHolder = TicketBadgeViewHolder()
    val sectionViewHolder = TicketBadgeSectionHeaderViewHolder()

    var onMouseClicked: ((String) -> Unit)? = null

    var currentUserCounterpartId: String = ""

    init {
        // Clearing the style classes drops the default list cell styling, so only the canvas
        // graphic is visible.
        styleClass.clear()

        contentDisplay = ContentDisplay.GRAPHIC_ONLY

        setOnMouseClicked {
            // An empty ticketId means no ticket is bound, because empty cells clear it and header
            // cells never set it, so those clicks are ignored.
            if (it.button == MouseButton.PRIMARY && viewHolder.ticketId.isNotEmpty()) {
                onMouseClicked?.invoke(viewHolder.ticketId)
            }
        }
    }

    /**
     * Both holders follow the cell's size, including the one that is not currently shown.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
        sectionViewHolder.resize(width, height)
    }

    /**
     * Both canvases are redrawn after every layout pass so their content matches the latest size.
     */
    override fun layoutChildren() {
        super.layoutChildren()

        viewHolder.refresh()
        sectionViewHolder.draw()
    }

    override fun updateItem(item: BaseTicketModel?, empty: Boolean) {
        super.updateItem(item, empty)

        // Clearing the id stops a reused empty cell from answering clicks for its previous ticket.
        if (item == null || empty) viewHolder.ticketId = ""
        graphic = if (item == null || empty) null else performBinding(item)
    }

    /**
     * Any other model type returns null, which leaves the cell blank.
     */
    private fun performBinding(item: BaseTicketModel): Node? {
        return when {
            item is TicketListItemModel -> {
                resize(cellWidth, cellHeight)
                isFocusTraversable = true
                isMouseTransparent = false
                ticketBinding(item)
            }
            // Headers take neither focus nor mouse events, so they cannot be selected or clicked.
            item is BadgeSectionHeaderModel -> {
                if ((item as BadgeSectionHeaderModel).isFirstCell) {
                    resize(cellWidth, firstHeaderHeight)
                } else {
                    resize(cellWidth, headerHeight)
                }
                isFocusTraversable = false
                isMouseTransparent = true
                sectionBinding(item)
            }
            else -> null
        }
    }

    private fun sectionBinding(item: BaseTicketModel): Node? {
        sectionViewHolder.headerText = makeSectionHeaderText(item.changeDateTime.get())
        sectionViewHolder.isFirstCell = (item as BadgeSectionHeaderModel).isFirstCell
        sectionViewHolder.draw()

        return sectionViewHolder
    }


    /**
     * A null date gives an empty header. A date from today shows the translated today label, and
     * one from yesterday shows the yesterday label. Any older date shows the day, the full
     * localized month name and the year.
     */
    private fun makeSectionHeaderText(dateTime: DateTime?): String {
        if (dateTime == null) return ""

        if (dateTime.isToday()) return tr( "sideinfo_ticket_list.today")

        // Yesterday is detected by adding one day and checking whether the result falls on the
        // same day as now.
        if (dateTime.plusDays(1).isTheSameDay(DateTime.now())) return tr( "sideinfo_ticket_list.yesterday")

        return dateTime.toLocalizedString("d MMMM yyyy")
    }

    private fun ticketBinding(item: BaseTicketModel): Node? {
        if (item !is TicketListItemModel) return null

        viewHolder.ticketId = item.id
        viewHolder.number = item.number
        viewHolder.priority = item.priority.get()
        viewHolder.type = item.type.get()
        viewHolder.summary = item.summary.get()
        viewHolder.summaryIsEmpty = item.summaryIsEmpty.get()
        viewHolder.setStatus(item.statusName.get(), item.statusType.get())
        viewHolder.executorId = item.executorId.get()
        viewHolder.executorName = item.executor.get()
        viewHolder.executorAvatar = item.executorAvatar.get()
        viewHolder.initiatorId = item.initiatorId.get()
        viewHolder.initiatorName = item.initiator.get()
        viewHolder.initiatorAvatar = item.initiatorAvatar.get()
        viewHolder.supportLineId = item.supportLineId.get()
        viewHolder.supportLineName = item.supportLineName.get()
        viewHolder.supportLineAvatar = item.supportLineAvatar.get()
        viewHolder.secondLineText = item.initiatorSecondLine.get()
        viewHolder.secondLineMeaning = item.initiatorSecondLineMeaning.get()
        viewHolder.deadline = item.localizedDeadline.get()
        viewHolder.deadlineIsEmpty = item.deadlineIsEmpty.get()
        viewHolder.deadlineIsError = item.deadlineIsError.get()
        viewHolder.changeDateTime = item.changeDateTime.get()
        viewHolder.unreadMessageCounter = item.unreadMessageCounter
        // The unread counter uses its active color when the ticket is subscribed or has important
        // events.
        viewHolder.activeUnreadCounterColor = item.isSubscribed.get() || item.hasImportantEvents.get()
        viewHolder.description = item.description.get()
        viewHolder.isLastInSection = item.isLastInSection

        // The holder is sized and redrawn here so the graphic is complete before the cell's next
        // layout pass.
        viewHolder.resize(cellWidth, cellHeight)
        viewHolder.refresh()

        return viewHolder
    }

}
