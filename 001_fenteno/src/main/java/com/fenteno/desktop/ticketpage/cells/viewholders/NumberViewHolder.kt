/*
 * Cell with a 20x20 priority icon and two text rows to its right. It raises a PRIORITY,
 * CHANGE_TIME or NUMBER tooltip depending on which fixed box the pointer is in.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.State
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.style.objects.Icon
import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

class NumberViewHolder : BaseTableViewHolder() {
  private var priorityIcon: Image? = null
  private val iconX = 13.0
  private val iconY = 8.0
  private val priorityBounds = BoundingBox(iconX, iconY, 20.0, 20.0)
  /**
   * These boxes are built once at construction from the platform offsets and ignore resize. On
   * Windows the number row spans y 6..21 and the change-time row y 26..41, both over x 39..109.
   */
  private val changeTimeBounds = BoundingBox(textXAfterIcon, secondLineY, 70.0, 15.0)
  private val numberBounds = BoundingBox(textXAfterIcon, firstLineY, 70.0, 15.0)

  override fun onMouseMove(event: MouseEvent) {
    // The checks run in order and the first matching box wins.
    when {
      priorityBounds.contains(event.x, event.y) -> {
        showTooltip(Type.PRIORITY, event)
        hoveredTooltipType = Type.PRIORITY
      }
      changeTimeBounds.contains(event.x, event.y) -> {
        showTooltip(Type.CHANGE_TIME, event)
        hoveredTooltipType = Type.CHANGE_TIME
      }
      numberBounds.contains(event.x, event.y) -> {
        showTooltip(Type.NUMBER, event)
        hoveredTooltipType = Type.NUMBER
      }
      hoveredTooltipType != null -> {
        fireEvent(TicketsTooltipEvent(State.HIDE, hoveredTooltipType!!, ticketId, event))
        hoveredTooltipType = null
      }
    }
  }

  fun setPriorityIcon(icon: Icon?) {
    priorityIcon = icon?.regular
  }

  override fun draw() {
    super.draw()
    graphicsContext2D.save()
    // The icon is scaled to 20x20 so it matches priorityBounds.
    graphicsContext2D.drawImage(priorityIcon, iconX, iconY, 20.0, 20.0)
    graphicsContext2D.restore()
  }
}
