/*
 * Cell that draws an optional eye icon at (7, 17) on top of the base text and raises an EYE
 * tooltip while the pointer is over the icon's 24 px square.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.style.objects.Icon
import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

class EyeViewHolder : BaseTableViewHolder() {
  private var eyeIcon: Image? = null

  private val iconX = 7.0
  private val iconY = 17.0

  private val eyeBounds = BoundingBox(iconX, iconY, 24.0, 24.0)

  override fun onMouseMove(event: MouseEvent) {
    when {
      eyeBounds.contains(event.x, event.y) -> {
        showTooltip(Type.EYE, event)
        hoveredTooltipType = Type.EYE
      }
      hoveredTooltipType != null -> {
        fireEvent(TicketsTooltipEvent(State.HIDE, hoveredTooltipType!!, ticketId, event))
        hoveredTooltipType = null
      }
    }
  }

  fun setEyeIcon(icon: Icon?) {
    // Only the regular image is stored, and nothing is redrawn until draw is called.
    eyeIcon = icon?.regular
  }

  override fun draw() {
    // With no icon the whole cell is cleared and left blank, so the base text and avatar are
    // skipped as well.
    if (eyeIcon == null) {
      graphicsContext2D.clearRect(0.0, 0.0, width, height)
      return
    }
    super.draw()
    graphicsContext2D.save()
    // The icon is drawn at its own size after super.draw, so it sits above the text.
    graphicsContext2D.drawImage(eyeIcon, iconX, iconY)
    graphicsContext2D.restore()
  }
}
