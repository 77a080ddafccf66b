/*
 * Shows one cell's text on a single line, or splits it over two lines when it is too wide, with
 * the second line ending in an ellipsis. A tooltip appears while the pointer is over the text
 * area. setCellText stores the full text and shows it unclipped until the next resize. resize
 * measures the text against the available width, chooses the one-line or two-line layout, and
 * rebuilds the hover box. Hover handling is skipped entirely while cellTooltipType is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.clampMax
import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent

class WrappedLineViewHolder : BaseTableViewHolder() {

    /**
     * Holds the full unclipped text, so every resize re-splits it from the start rather than from
     * an already clipped header.
     */
    private var originText = ""

    // Bounds
    private var hoverBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    var cellTooltipType: TicketsTooltipEvent.Type? = null

    override fun onMouseMove(event: MouseEvent) {
        // With no tooltip type set, not even a pending HIDE event is fired.
        if (cellTooltipType == null) return
        when {
            hoverBounds.contains(event.x, event.y) -> {
                showTooltip(cellTooltipType!!, event)
                hoveredTooltipType = cellTooltipType!!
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

    fun setCellText(cellText: String) {
        originText = cellText
        headerText = cellText
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        val cellWidthText = computeTextWidth(font, originText, 0.0)
        val availableWidth = this.width - textRightPadding - textX

        if (cellWidthText > availableWidth) {
            // Asks for word-boundary clipping with an empty ellipsis string, so the first line
            // carries no marker and the rest of the text can continue on the second line.
            headerText = computeClippedText(
                font = font,
                text = originText,
                textOverrun = OverrunStyle.WORD_ELLIPSIS,
                ellipsisString = "",
                availableWidth = availableWidth
            )

            // остаток текста после первой строки переносится на вторую и обрезается с многоточием
            val subText = originText.substring(
                headerText.length,
                originText.length
            )
            subHeaderText = computeClippedText(
                font = font,
                text = subText.trim(),
                textOverrun = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth,
            )

            // Свойства нужные для отрисовки
            headerY = firstLineY
            subHeaderY = secondLineY
            subHeaderFont = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            subHeaderColor = Colors.GREY_90

            // Свойства нужные для отображение при ховере
            val subTextTextWidth = computeTextWidth(subHeaderFont, subHeaderText, 0.0)
            val headerTextWidth = computeTextWidth(font, headerText, 0.0)
            // The hover width comes from the two line widths combined by clampMax, plus textX. The
            // box is 35 tall from firstLineY, so it spans both lines.
            val maxWidth = subTextTextWidth clampMax headerTextWidth
            hoverBounds = BoundingBox(
                0.0,
                firstLineY,
                maxWidth + textX,
                35.0
            )
        } else {
            headerText = originText
            // Clearing subHeaderText drops any second line left over from an earlier, narrower
            // layout.
            subHeaderText = null

            // Свойства нужные для отображение при ховере
            hoverBounds = BoundingBox(
                0.0,
                firstLineY,
                computeTextWidth(font, originText, 0.0) + textX,
                35.0
            )
        }
    }
}
