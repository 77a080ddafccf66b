/*
 * Shows a ticket status as text inside a rounded outline in the status color, with a tooltip while
 * the pointer is over the status area. resize copies statusText and statusColor into the base
 * header fields, clips the text to the column width and rebuilds the hover box. Both properties
 * must therefore be set before resize for a change to appear. draw then measures the clipped text
 * again and strokes the frame around it. Mouse handling keeps hoveredTooltipType so that a single
 * HIDE event fires when the pointer leaves the box.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.sun.jna.Platform
import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color

class StatusViewHolder : BaseTableViewHolder() {

    private val frameHGap: Double = 8.0

    /**
     * The frame top sits this far above oneLineY: 6 on macOS and 4 on every other platform.
     */
    private val frameVGap: Double = if (Platform.isWindows()) {
        4.0
    } else if (Platform.isLinux()) {
        4.0
    } else if (Platform.isMac()) {
        6.0
    } else {
        4.0
    }

    private val frameHeight: Double = 29.0

    private val textWithFrameX: Double = 9.0

    // Свойства нужные для отображение статуса
    private var statusCellBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    // Контракт
    var statusText = ""
    var statusColor: Color = Colors.GREY_90

    override fun onMouseMove(event: MouseEvent) {
        when {
            statusCellBounds.contains(event.x, event.y) -> {
                showTooltip(TicketsTooltipEvent.Type.STATUS, event)
                hoveredTooltipType = TicketsTooltipEvent.Type.STATUS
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
        val buttonFont = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        // Свойства цвета
        headerColor = statusColor

        textX = textWithFrameX
        headerY = oneLineY

        // Example: if width is 200 and textRightPadding is 16, this gives 184; subtracting textX
        // of 9 then leaves 175 for the text.
        val textWidthWithoutRightPadding = width - textRightPadding
        val textFullWidth = textWidthWithoutRightPadding - textX
        // The hover box covers the full available width plus 8 on each side, whatever the length
        // of the clipped text, and is shifted right by hoverBoxLeftPadding. The drawn frame, by
        // contrast, only wraps the text.
        statusCellBounds = BoundingBox(
            textX - frameHGap + hoverBoxLeftPadding, oneLineY - frameVGap,
            textFullWidth + frameHGap * 2, frameHeight
        )
        headerText = computeClippedText(
            font = buttonFont,
            text = statusText,
            textOverrun = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = textFullWidth,
        )
    }

    override fun draw() {
        super.draw()
        val buttonFont = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        with(graphicsContext2D) {
            save()
            stroke = statusColor
            lineWidth = 1.0
            // Measures the clipped headerText rather than statusText, so 60 px of text gets a
            // frame 76 px wide and 29 px tall with 7 px corner arcs.
            val width = computeTextWidth(
                buttonFont,
                headerText,
                0.0
            )
            strokeRoundRect(
                textX - frameHGap,
                oneLineY - frameVGap,
                width + frameHGap * 2, frameHeight, 7.0, 7.0
            )
            restore()
        }
    }
}
