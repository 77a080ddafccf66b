/*
 * Lays out a two-line text cell next to an avatar, fitting each line to the cell width and raising
 * a separate tooltip per line. Callers set firstLineText, secondLineText and the tooltip types,
 * then resize computes the hover boxes and the ellipsized headerText and subHeaderText that the
 * base class shows. onMouseMove hit-tests those boxes and tracks the shown tooltip in the
 * inherited hoveredTooltipType.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent

/**
 * Класс для первого и второго элемента, при этом оба элемента имеют аватарку
 *
 */
class WithAvatarViewHolder : BaseTableViewHolder() {

    var firstLineText = ""
    var secondLineText = ""

    private var firstLineBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    var cellFirstLineTooltipType: TicketsTooltipEvent.Type? = null
    var cellSecondLineTooltipType: TicketsTooltipEvent.Type? = null

    override fun onMouseMove(event: MouseEvent) {
        // The first line is tested first, so it wins where the two boxes overlap; a line without a
        // tooltip type is never hit.
        if (cellFirstLineTooltipType != null && firstLineBounds.contains(event.x, event.y)) {
            showTooltip(cellFirstLineTooltipType!!, event)
            hoveredTooltipType = cellFirstLineTooltipType!!
        } else if (cellSecondLineTooltipType != null && secondLineBounds.contains(event.x, event.y)) {
            showTooltip(cellSecondLineTooltipType!!, event)
            hoveredTooltipType = cellSecondLineTooltipType!!
        } else if (hoveredTooltipType != null) {
            // Leaving both lines sends one HIDE for the last shown type and then clears it, so
            // further moves send nothing.
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, hoveredTooltipType!!, ticketId, event))
            hoveredTooltipType = null
        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)

        // Each box is 15 high and runs from the text start after the avatar to the right padding.
        firstLineBounds = BoundingBox(
            textAfterAvatarX,
            firstLineY,
            width - textAfterAvatarX - textRightPadding,
            15.0
        )
        secondLineBounds = BoundingBox(
            textAfterAvatarX,
            secondLineY,
            width - textAfterAvatarX - textRightPadding,
            15.0
        )


        val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        val firstLineTextWidth = computeTextWidth(font, firstLineText, 0.0)
        val secondLineTextWidth = computeTextWidth(font, secondLineText, 0.0)

        // For example, a width of 200 with padding 10 and textX 16 allows 174 before a line is cut
        // with "...".
        val maxWidth = this.width - textRightPadding - textX

        headerText = if (firstLineTextWidth > maxWidth) {
            computeClippedText(
                font = font,
                text = firstLineText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = maxWidth
            )
        } else {
            firstLineText
        }
        subHeaderText = if (secondLineTextWidth > maxWidth) {
            computeClippedText(
                font = font,
                text = secondLineText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = maxWidth
            )
        } else {
            secondLineText
        }
    }
}
