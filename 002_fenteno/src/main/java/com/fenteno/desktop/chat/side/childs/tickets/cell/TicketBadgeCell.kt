/*
 * Renders one row of a JavaFX ticket list, where a row is either a ticket card or a date section
 * header, by reusing two view holders across updates. updateItem either clears the cell or calls
 * performBinding, which sizes the cell and, by model type, hands off to ticketBinding or
 * sectionBinding. Those copy the model's property values into a holder and return it as the
 * graphic. resize and layoutChildren forward to both holders so they redraw at the cell's current
 * size. A primary-button click reports the bound ticket id through onMouseClicked.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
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
) : ListCell<BaseTicketModel>() {

    @AssistedFactory
    interface Factory {
        fun create(): TicketBadgeCell
    }

    /**
     * Ticket cards are 300 by 185; headers are 48 high, or 36 when they are the first cell in the
     * list.
     */
    private val cellWidth = 300.0
    private val cellHeight = 185.0
    private val headerHeight = 48.0
    private val firstHeaderHeight = 36.0
    val sectionViewHolder = TicketBadgeSectionHeaderViewHolder()

    /**
     * Receives the ticket id on a primary click; while it is null, clicks do nothing.
     */
    var onMouseClicked: ((ticketId: String) -> Unit)? = null
    var currentUserCounterpartId: String = ""

    init {
        // Clearing the default list-cell style classes leaves the look to the view holders, and
        // GRAPHIC_ONLY keeps the cell's own text hidden.
        styleClass.clear()
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        setOnMouseClicked(EventHandler<MouseEvent> {
            // An empty ticketId marks a cell that shows no ticket, so clicks on it are dropped.
            if (it.button == MouseButton.PRIMARY && viewHolder.ticketId.isNotEmpty()) {
                onMouseClicked?.invoke(viewHolder.ticketId)
            }
        })
    }

    /**
     * Both holders get the new size, although only one of them is the graphic at a time.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
        sectionViewHolder.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.refresh()
        sectionViewHolder.draw()
    }

    override fun updateItem(item: BaseTicketModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Clearing the id on an empty cell stops a reused cell from reporting the ticket it showed
        // before.
        if (empty || item == null) viewHolder.ticketId = ""
        graphic = if (empty || item == null) null else performBinding(item)
    }

    private fun performBinding(item: BaseTicketModel): Node? {
        var node: Node? = null
        when (item) {
            is TicketListItemModel -> {
                // Ticket rows take focus and clicks, while headers are unfocusable and mouse
                // transparent, so clicks pass through them.
                resize(cellWidth, cellHeight)
                isFocusTraversable = true
                isMouseTransparent = false
                node = ticketBinding(item)
            }
            is BadgeSectionHeaderModel -> {
                if (item.isFirstCell) resize(cellWidth, firstHeaderHeight)
                else resize(cellWidth, headerHeight)
                isFocusTraversable = false
                isMouseTransparent = true
                node = sectionBinding(item)
            }
        }
        // Stays null for any other model subtype, which leaves the cell with no graphic.
        return node
    }

    private fun sectionBinding(item: BaseTicketModel): Node? {
        // The header label is built from the model's change time.
        sectionViewHolder.headerText = makeSectionHeaderText(item.changeDateTime.get() as DateTime?)
        sectionViewHolder.isFirstCell = (item as BadgeSectionHeaderModel).isFirstCell
        sectionViewHolder.draw()
        return sectionViewHolder
    }

    private fun ticketBinding(item: BaseTicketModel): Node? {
        if (item !is TicketListItemModel) return null
        viewHolder.ticketId = item.id
        viewHolder.number = item.number
        viewHolder.priority = item.priority.get() as TicketPriority?
        viewHolder.type = item.type.get() as String?
        viewHolder.summary = item.summary.get() as String?
        viewHolder.summaryIsEmpty = item.summaryIsEmpty.get()
        // Unlike the nullable casts around it, these two casts throw if the status name or status
        // type is null.
        viewHolder.setStatus(item.statusName.get() as String, item.statusType.get() as TicketStatusEntity.Type)
        viewHolder.executorId = item.executorId.get() as String?
        viewHolder.executorName = item.executor.get() as String?
        viewHolder.executorAvatar = item.executorAvatar.get() as String?
        viewHolder.initiatorId = item.initiatorId.get() as String?
        viewHolder.initiatorName = item.initiator.get() as String?
        viewHolder.initiatorAvatar = item.initiatorAvatar.get() as String?
        viewHolder.supportLineId = item.supportLineId.get() as String?
        viewHolder.supportLineName = item.supportLineName.get() as String?
        viewHolder.supportLineAvatar = item.supportLineAvatar.get() as String?
        viewHolder.secondLineText = item.initiatorSecondLine.get() as String?
        viewHolder.secondLineMeaning = item.initiatorSecondLineMeaning.get() as SecondLineMeaning?
        viewHolder.deadline = item.localizedDeadline.get() as String?
        viewHolder.deadlineIsEmpty = item.deadlineIsEmpty.get()
        viewHolder.deadlineIsError = item.deadlineIsError.get()
        viewHolder.changeDateTime = item.changeDateTime.get() as DateTime?
        viewHolder.unreadMessageCounter = item.unreadMessageCounter
        // Full subscriptions always highlight the counter; partial ones only on important events
        viewHolder.activeUnreadCounterColor = if (item.isSubscribed.get()) {
            // Example: a subscribed ticket with the MESSAGES type and no important events gets an
            // inactive counter; an unknown type string gives false too.
            when (item.subscriptionType.get() as String?) {
                TicketSubscriptionType.FULL.toApi() -> true
                TicketSubscriptionType.MESSAGES.toApi(), TicketSubscriptionType.NONE.toApi() -> item.hasImportantEvents.get()
                else -> false
            }
        } else false
        viewHolder.description = item.description.get() as String?
        viewHolder.lastInSection = item.isLastInSection
        // The card is sized and refreshed here as well as in layoutChildren, so it is drawn before
        // the next layout pass.
        viewHolder.resize(cellWidth, cellHeight)
        viewHolder.refresh()
        return viewHolder
    }

    private fun makeSectionHeaderText(dateTime: DateTime?): String {
        if (dateTime == null) return ""
        // Example: adding one day to a time from yesterday lands on today, which gives the
        // yesterday label; a time from two days ago falls through to a formatted day, month name
        // and year.
        return if (dateTime.isToday()) {
            localeService.tr("sideinfo_ticket_list.today")
        } else if (dateTime.plusDays(1).isTheSameDay(DateTime.now())) {
            localeService.tr("sideinfo_ticket_list.yesterday")
        } else {
            // The !! throws if the formatter returns null.
            dateTimeLocaleUtils.dateTimeToLocalizedString(dateTime, "d MMMM yyyy")!!
        }
    }
}
