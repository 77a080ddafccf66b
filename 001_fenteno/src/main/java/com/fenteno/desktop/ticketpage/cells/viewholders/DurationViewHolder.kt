/*
 * Cell that raises a DURATION tooltip while the pointer is over its text area and hides it once
 * the pointer leaves.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import javafx.geometry.BoundingBox
import javafx.scene.input.MouseEvent

class DurationViewHolder : BaseTableViewHolder() {
  /**
   * Placeholder with negative size until the first resize, so before then no point is treated as
   * inside it.
   */
  private var hoverBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

  override fun onMouseMove(event: MouseEvent) {
    when {
      // SHOW is fired on every move inside the box, not only on entry.
      hoverBounds.contains(event.x, event.y) -> {
        showTooltip(Type.DURATION, event)
        hoveredTooltipType = Type.DURATION
      }
      hoveredTooltipType != null -> {
        fireEvent(TicketsTooltipEvent(State.HIDE, hoveredTooltipType!!, ticketId, event))
        hoveredTooltipType = null
      }
    }
  }

  override fun resize(width: Double, height: Double) {
    super.resize(width, height)
    // On Windows a width of 100 gives a box spanning x 5..82 and y 15..45.
    hoverBounds = BoundingBox(
      startTextX, oneLineY,
      width - startTextX - textRightPadding,
      30.0
    )
  }

  override fun draw() {
    super.draw()
  }
}
