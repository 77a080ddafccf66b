/*
 * Shows one text value in a cell, wrapping it onto a second line when it is wider than the cell
 * and ellipsizing the rest. setCellText keeps the full text, and resize splits it into headerText
 * and subHeaderText, places both lines and sizes the hover box that onMouseMove uses to show or
 * hide the cell's tooltip.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.style.Colors

import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent

class WrappedLineViewHolder : BaseTableViewHolder() {

    private var originText: String = ""

    private var hoverBounds: BoundingBox = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    var cellTooltipType: TicketsTooltipEvent.Type? = null
    override fun onMouseMove(event: MouseEvent) {
        // Without a tooltip type every move is ignored, hides included.
        if (cellTooltipType == null) {
            return
        }
        if (hoverBounds.contains(event.x, event.y)) {
            showTooltip(cellTooltipType!!, event)
            hoveredTooltipType = cellTooltipType!!
        } else if (hoveredTooltipType != null) {
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, hoveredTooltipType!!, ticketId, event))
            hoveredTooltipType = null
        }
    }

    fun setCellText(cellText: String) {
        // The full text is kept because resize rebuilds both lines from it on every call.
        originText = cellText
        this.headerText = cellText
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        val cellTextWidth = computeTextWidth(font, originText, 0.0)
        val maxWidth = this.width - textRightPadding - textX
        if (cellTextWidth > maxWidth) {
            headerText = computeClippedText(
                font,
                originText,
                OverrunStyle.WORD_ELLIPSIS,
                "",
                maxWidth
            )
            // Removing the header's length relies on the clipped header being a prefix of the
            // original; the trimmed remainder becomes the second line, cut with an ellipsis.
            val textLeft = originText.removeRange(0, headerText.length)
            subHeaderText = computeClippedText(
                font,
                textLeft.trim(),
                OverrunStyle.ELLIPSIS,
                "...",
                maxWidth
            )
            headerY = firstLineY
            subHeaderY = secondLineY
            subHeaderFont = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            subHeaderColor = Colors.GREY_90
            val firstLineTextWidth = computeTextWidth(subHeaderFont, subHeaderText, 0.0)
            val secondLineTextWidth = computeTextWidth(font, headerText, 0.0)
            val calculatedTextWidth = firstLineTextWidth.clampMax(secondLineTextWidth)
            // The box starts at x 0 and is 35 high so it covers both lines.
            hoverBounds = BoundingBox(0.0, firstLineY, calculatedTextWidth + textX, 35.0)
        } else {
            headerText = originText
            subHeaderText = null
            // Single-line text gets the same box, sized to the full text width.
            hoverBounds =
                BoundingBox(0.0, firstLineY, computeTextWidth(font, originText, 0.0) + textX, 35.0)
        }
    }
}
