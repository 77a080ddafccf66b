/*
 * Status cell that draws statusText inside a rounded frame sized to the clipped text, with a
 * STATUS tooltip over a hover box. resize copies the status fields into the base header fields and
 * recomputes the clipped text and the hover box. Because of this, a new statusText or text colour
 * shows only after a resize. draw paints the base text and then strokes the frame.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.style.Colors
import com.sun.jna.Platform
import javafx.geometry.BoundingBox
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent

class StatusViewHolder : BaseTableViewHolder() {

  var statusColor = Colors.GREY_90
  var statusText: String = ""

  private val frameHGap = 8.0
  private val frameVGap = when {
    Platform.isWindows() -> 4.0
    Platform.isLinux() -> 4.0
    Platform.isMac() -> 6.0
    else -> 4.0
  }
  private val frameHeight = 29.0
  private val textWithFrameX = 9.0

  private var statusCellBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

  override fun onMouseMove(event: MouseEvent) {
    when {
      statusCellBounds.contains(event.x, event.y) -> {
        showTooltip(Type.STATUS, event)
        hoveredTooltipType = Type.STATUS
      }
      hoveredTooltipType != null -> {
        fireEvent(TicketsTooltipEvent(State.HIDE, hoveredTooltipType!!, ticketId, event))
        hoveredTooltipType = null
      }
    }
  }

  override fun resize(width: Double, height: Double) {
    super.resize(width, height)
    val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    // Colour and position are fixed here. errorStatus still turns the text red in drawFirstLine,
    // while the frame keeps statusColor.
    headerColor = statusColor
    textX = textWithFrameX
    headerY = oneLineY
    val availableWidth = width - textRightPadding - textX

    // Width 150 gives availableWidth 150-18-9=123 and a box from x 9-8+5=6 that is 139 px wide.
    // The box's y is 11 on every platform, because oneLineY and frameVGap both grow by 2 on Mac.
    statusCellBounds = BoundingBox(
      textX - frameHGap + hoverBoxLeftPadding,
      oneLineY - frameVGap,
      availableWidth + (frameHGap * 2),
      frameHeight
    )

    headerText = computeClippedText(font, statusText, OverrunStyle.ELLIPSIS, "...", availableWidth)
  }

  override fun draw() {
    super.draw()
    val font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    graphicsContext2D.save()
    graphicsContext2D.stroke = statusColor
    graphicsContext2D.lineWidth = 1.0
    val textWidth = computeTextWidth(font, headerText, 0.0)
    // The frame starts 8 px left of the text, at x 1, and follows the measured text width, so it
    // can be narrower than the hover box.
    graphicsContext2D.strokeRoundRect(
      textX - frameHGap, oneLineY - frameVGap,
      textWidth + (frameHGap * 2), frameHeight, 7.0, 7.0
    )
    graphicsContext2D.restore()
  }
}
