/*
 * Lays out two text lines to the right of an avatar, clips each one with an ellipsis to fit the
 * cell, and raises a tooltip for whichever line the pointer is over. Callers set firstLineText,
 * secondLineText and the two optional tooltip types. resize then rebuilds both hover boxes and
 * writes the fitted strings into headerText and subHeaderText. A null tooltip type turns hover off
 * for its line, and the first line's box is tested before the second's. Leaving both boxes fires
 * one HIDE event for the type that was last shown.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent

class WithAvatarViewHolder : BaseTableViewHolder() {

    var firstLineText = ""
    var secondLineText = ""

    // Bounds
    private var firstLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var secondLineBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    /**
     * When null, moving over this line shows no tooltip, and that branch of onMouseMove is
     * skipped.
     */
    var cellFirstLineTooltipType: TicketsTooltipEvent.Type? = null
    var cellSecondLineTooltipType: TicketsTooltipEvent.Type? = null

    override fun onMouseMove(event: MouseEvent) {
        when {
            // Первая линия
            cellFirstLineTooltipType != null && firstLineBounds.contains(event.x, event.y) -> {
                showTooltip(cellFirstLineTooltipType!!, event)
                hoveredTooltipType = cellFirstLineTooltipType!!
            }

            // Вторая линия
            cellSecondLineTooltipType != null && secondLineBounds.contains(event.x, event.y) -> {
                showTooltip(cellSecondLineTooltipType!!, event)
                hoveredTooltipType = cellSecondLineTooltipType!!
            }

            else -> {
                if (hoveredTooltipType != null) {
                    fireEvent(
                        TicketsTooltipEvent(
                            TicketsTooltipEvent.State.HIDE,
                            hoveredTooltipType!!,
                            ticketId,
                            event,
                        )
                    )
                    hoveredTooltipType = null
                }
            }
        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Both boxes start at textAfterAvatarX and are 15 tall. With width 300, textAfterAvatarX
        // 50 and textRightPadding 20, each box would be 230 wide.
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
        val firstLineFullWidth = computeTextWidth(
            font,
            firstLineText,
            0.0
        )
        val secondLineFullWidth = computeTextWidth(
            font,
            secondLineText,
            0.0
        )
        // The clipping width is measured from textX, not from the textAfterAvatarX used for the
        // hover boxes, and it reads this.width rather than the width parameter.
        val availableWidth = this.width - textRightPadding - textX
        // Text is clipped only when its measured width exceeds the space. Otherwise it is kept as
        // is, so text that fits never gets an ellipsis.
        headerText = if (firstLineFullWidth > availableWidth) computeClippedText(
            font = font,
            text = firstLineText,
            textOverrun = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = availableWidth,
        ) else {
            firstLineText
        }
        subHeaderText = if (secondLineFullWidth > availableWidth) computeClippedText(
            font = font,
            text = secondLineText,
            textOverrun = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = availableWidth,
        ) else {
            secondLineText
        }
    }
}
