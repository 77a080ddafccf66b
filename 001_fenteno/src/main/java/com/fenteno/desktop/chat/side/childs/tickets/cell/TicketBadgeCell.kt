/*
 * Renders one row of a JavaFX ticket list as either a ticket card or a date section header,
 * depending on the item's subtype. updateItem hands the item to performBinding, which sizes the
 * cell, sets focus and mouse behaviour, and copies the model's values into the matching view
 * holder; that holder becomes the cell's graphic. Both holders are created once per cell and
 * reused as the list recycles cells. The click handler reads viewHolder.ticketId, so binding and
 * clearing that id decides what a click reports. Instances come from the Dagger assisted Factory,
 * and the owner sets onMouseClicked afterwards.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell

import com.fenteno.desktop.chat.side.childs.tickets.model.BadgeSectionHeaderModel
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

import org.joda.time.DateTime

class TicketBadgeCell @AssistedInject constructor(
    private val viewHolder: TicketBadgeViewHolder,

    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val localeService: ILocale
): ListCell<BaseTicketModel>() {

    /**
     * Ticket cards are 300×185. Headers are 48 high, except the first header in the list, which is
     * 36 (48 − 12).
     */
    private val cellWidth = 300.0
    private val cellHeight = 185.0
    private val headerHeight = 48.0
    private val firstHeaderHeight = 48.0 - 12.0

    val sectionViewHolder = TicketBadgeSectionHeaderViewHolder()

    /**
     * Receives the id of the clicked ticket. It is only called for a primary-button click when
     * ticketId is non-empty.
     */
    var onMouseClicked: ((String) -> Unit)? = null
    var currentUserCounterpartId: String = ""

    /**
     * create takes no assisted arguments, so the view holder, date utilities and locale service
     * all come from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(): TicketBadgeCell
    }

    init {
        // Clearing styleClass drops the default list-cell style classes. GRAPHIC_ONLY means only
        // the bound graphic is shown and the cell text is ignored.
        styleClass.clear()
        contentDisplay = ContentDisplay.GRAPHIC_ONLY

        setOnMouseClicked(EventHandler<MouseEvent> {
            // Header rows are made mouse-transparent in performBinding, so clicks arrive here only
            // from ticket cards or empty cells. Empty cells have ticketId cleared in updateItem,
            // so they are filtered out by this check.
            if (it.button == MouseButton.PRIMARY && viewHolder.ticketId.isNotEmpty())
                onMouseClicked?.invoke(viewHolder.ticketId)
        })
    }

    /**
     * The size is passed to both holders, so whichever one is currently the graphic matches the
     * cell.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
        sectionViewHolder.resize(width, height)
    }

    /**
     * Both holders are redrawn on every layout pass, including the one that is not currently
     * shown.
     */
    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.refresh()
        sectionViewHolder.draw()
    }

    override fun updateItem(item: BaseTicketModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Clears the id on a recycled empty cell, so a click cannot report the ticket it showed
        // before.
        if (empty || item == null) viewHolder.ticketId = ""
        graphic = if (empty || item == null) null else performBinding(item)
    }

    private fun performBinding(item: BaseTicketModel): Node? {
        // Any other item subtype yields a null graphic, and the cell shows nothing.
        val cell = when (item) {
            is TicketListItemModel -> {
                resize(cellWidth, cellHeight)
                isFocusTraversable = true
                isMouseTransparent = false
                ticketBinding(item)
            }
            is BadgeSectionHeaderModel -> {
                // The first header is 12 px shorter, to match the layout in draw: no top splitter
                // and the text at y 25.
                if (item.isFirstCell)
                    resize(cellWidth, firstHeaderHeight)
                else
                    resize(cellWidth, headerHeight)
                isFocusTraversable = false
                isMouseTransparent = true
                sectionBinding(item)
            }
            else -> null
        }
        return cell
    }

    private fun sectionBinding(item: BadgeSectionHeaderModel): Node {
        // A null changeDateTime gives an empty header text (see makeSectionHeaderText).
        sectionViewHolder.headerText = makeSectionHeaderText(item.changeDateTime.value)
        sectionViewHolder.isFirstCell = item.isFirstCell
        sectionViewHolder.draw()
        return sectionViewHolder
    }

    private fun ticketBinding(item: TicketListItemModel): Node? {
        when (item) {
            is TicketListItemModel -> {
                viewHolder.ticketId                 = item.id
                viewHolder.number                   = item.number
                viewHolder.priority                 = item.priority.value
                viewHolder.type                     = item.type.value
                viewHolder.summary                  = item.summary.value
                viewHolder.summaryIsEmpty           = item.summaryIsEmpty.value
                viewHolder.setStatus(item.statusName.value, item.statusType.value)
                viewHolder.executorId               = item.executorId.value
                viewHolder.executorName             = item.executor.value
                viewHolder.executorAvatar           = item.executorAvatar.value
                viewHolder.initiatorId              = item.initiatorId.value
                viewHolder.initiatorName            = item.initiator.value
                viewHolder.initiatorAvatar          = item.initiatorAvatar.value
                viewHolder.supportLineId            = item.supportLineId.value
                viewHolder.supportLineName          = item.supportLineName.value
                viewHolder.supportLineAvatar        = item.supportLineAvatar.value
                viewHolder.secondLineText           = item.initiatorSecondLine.value
                viewHolder.secondLineMeaning        = item.initiatorSecondLineMeaning.value
                viewHolder.deadline                 = item.localizedDeadline.value
                viewHolder.deadlineIsEmpty          = item.deadlineIsEmpty.value
                viewHolder.deadlineIsError          = item.deadlineIsError.value
                viewHolder.changeDateTime           = item.changeDateTime.value
                viewHolder.unreadMessageCounter     = item.unreadMessageCounter
                // The unread counter uses its active colour when the user is subscribed or the
                // ticket has important events.
                viewHolder.activeUnreadCounterColor = item.isSubscribed.value || item.hasImportantEvents.value
                viewHolder.description              = item.description.value
                viewHolder.isLastInSection          = item.isLastInSection

                // Sized explicitly to the card dimensions before refresh, so the card draws at
                // 300×185 whatever size the cell had before.
                viewHolder.resize(cellWidth, cellHeight)
                viewHolder.refresh()
                return viewHolder
            }
            else -> return null
        }
    }

    /**
     * Gives the "today" text for the current day. If adding one day lands on today's date, it
     * gives the "yesterday" text. Otherwise it formats the date as day number, full month name and
     * four-digit year. The !! throws if the date utility returns null.
     */
    private fun makeSectionHeaderText(dateTime: DateTime?): String {
        if (dateTime == null) return ""
        if (dateTime.isToday()) return localeService.tr("sideinfo_ticket_list.today")
        if (dateTime.plusDays(1).isTheSameDay(DateTime.now())) return localeService.tr("sideinfo_ticket_list.yesterday")
        return dateTimeLocaleUtils.dateTimeToLocalizedString(dateTime, "d MMMM yyyy")!!
    }
}
