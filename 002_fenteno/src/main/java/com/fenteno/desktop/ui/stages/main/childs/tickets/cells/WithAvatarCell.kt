/*
 * Binds a ticket-list row model into a reused avatar view holder and returns it as the cell's
 * node. Each binding copies the model's current property values into the holder, then sizes and
 * draws it. The first-line tooltip type comes from the constructor. The second-line tooltip type
 * is derived from that type together with the model's second-line meaning.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.ticketpage.cells.viewholders.WithAvatarViewHolder
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.ticketpage.models.cellmodels.TwoLinesWithAvatarModel
import javafx.scene.Node
import com.fenteno.desktop.ticketpage.cells.BaseTableCell

/**
 * tooltipType is fixed per column instance and becomes the first-line tooltip for every row the
 * cell shows.
 */
internal class WithAvatarCell(private val tooltipType: TicketsTooltipEvent.Type) :
    BaseTableCell<TicketListItemModel, TwoLinesWithAvatarModel>() {

    companion object {
        private const val TAG = "WithAvatarCell"
    }

    /**
     * One holder per cell; every performBinding overwrites its fields, so nothing from a previous
     * row may be left unset.
     */
    override val viewHolder = WithAvatarViewHolder()

    /**
     * Values are read once with get(), so later changes to the model's properties are not
     * reflected until the next binding.
     */
    override fun performBinding(item: TwoLinesWithAvatarModel): Node {
        viewHolder.inactiveStatus = item.inactiveStatus.get()
        viewHolder.ticketId = item.ticketId
        viewHolder.cellFirstLineTooltipType = tooltipType
        // For example, an INITIATOR column whose row's second line means DEPARTMENT gets
        // INITIATOR_DEPARTMENT here.
        viewHolder.cellSecondLineTooltipType = defineSecondLineTooltipType(tooltipType, item.secondLineMeaning.get())
        viewHolder.key = item.itemId.get()
        viewHolder.avatar = item.avatar.get()
        // Avatar position and size are reset from the holder's defaults on each bind because the
        // holder instance is reused.
        viewHolder.avatarX = viewHolder.startAvatarX
        viewHolder.avatarY = viewHolder.startAvatarY
        viewHolder.imageWidth = viewHolder.avatarWidth
        viewHolder.imageHeight = viewHolder.avatarHeight
        // The avatar letter is derived from the same first-line text that is drawn next to it.
        viewHolder.avatarLetter = item.firstLine.get().getFirstLetterForAvatar()
        viewHolder.firstLineText = item.firstLine.get()
        viewHolder.secondLineText = item.secondLine.get()
        viewHolder.textX = viewHolder.textAfterAvatarX
        viewHolder.isSelected = item.avatarSelect.get()
        viewHolder.selectedColor = Colors.GREEN
        // The holder is sized to this cell's current width and height before draw, so drawing uses
        // the up-to-date size.
        viewHolder.resize(width, height)
        viewHolder.draw()

        return viewHolder
    }

    /**
     * LINE ignores the second-line meaning and always maps to LINE_COUNTERPART. Any base type
     * other than INITIATOR, EXECUTOR or LINE yields UNKNOWN.
     */
    private fun defineSecondLineTooltipType(baseCellType: TicketsTooltipEvent.Type,
                                            secondLineMeaning: SecondLineMeaning) = when (baseCellType) {
        TicketsTooltipEvent.Type.INITIATOR -> when (secondLineMeaning) {
            SecondLineMeaning.POST -> TicketsTooltipEvent.Type.INITIATOR_POST
            SecondLineMeaning.DEPARTMENT -> TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT
            SecondLineMeaning.COUNTERPART -> TicketsTooltipEvent.Type.INITIATOR_COUNTERPART
        }
        TicketsTooltipEvent.Type.EXECUTOR -> when (secondLineMeaning) {
            SecondLineMeaning.POST -> TicketsTooltipEvent.Type.EXECUTOR_POST
            SecondLineMeaning.DEPARTMENT -> TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT
            SecondLineMeaning.COUNTERPART -> TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART
        }
        TicketsTooltipEvent.Type.LINE -> TicketsTooltipEvent.Type.LINE_COUNTERPART
        else -> TicketsTooltipEvent.Type.UNKNOWN
    }
}
