/*
 * Draws a ticket cell's priority icon at a fixed 20x20 spot and turns mouse movement over three
 * fixed boxes (icon, number line, change-time line) into tooltip requests. Each move is tested
 * against the boxes in order, so the first box that contains the point wins. The matched type is
 * kept in hoveredTooltipType, so that leaving every box fires one HIDE event for it and then
 * clears it. An icon set through setPriorityIcon is only painted on the next draw.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

class NumberViewHolder : BaseTableViewHolder() {

    private val iconX = 13.0
    private val iconY = 8.0

    private var priorityIcon: Image? = null

    // Bounds
    private val priorityBounds = BoundingBox(iconX, iconY, 20.0, 20.0)
    private val changeTimeBounds = BoundingBox(textXAfterIcon, secondLineY, 70.0, 15.0)
    private val numberBounds = BoundingBox(textXAfterIcon, firstLineY, 70.0, 15.0)

    override fun onMouseMove(event: MouseEvent) {
        when {
            priorityBounds.contains(event.x, event.y) -> {
                showTooltip(TicketsTooltipEvent.Type.PRIORITY, event)
                hoveredTooltipType = TicketsTooltipEvent.Type.PRIORITY
            }

            changeTimeBounds.contains(event.x, event.y) -> {
                showTooltip(TicketsTooltipEvent.Type.CHANGE_TIME, event)
                hoveredTooltipType = TicketsTooltipEvent.Type.CHANGE_TIME
            }

            numberBounds.contains(event.x, event.y) -> {
                showTooltip(TicketsTooltipEvent.Type.NUMBER, event)
                hoveredTooltipType = TicketsTooltipEvent.Type.NUMBER
            }

            else -> {
                // HIDE fires only once, because the type is cleared right after; later moves
                // outside every box do nothing.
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

    fun setPriorityIcon(icon: Icon?) {
        // Only the regular variant of the icon is kept, and a null icon clears the stored image.
        priorityIcon = icon?.regular
    }

    override fun draw() {
        super.draw()
        with(graphicsContext2D) {
            save()
            // иконка приоритета
            drawImage(priorityIcon, iconX, iconY, 20.0, 20.0)
            restore()
        }
    }
}
