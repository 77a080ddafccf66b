/*
 * Paints an unread marker image in a table cell and raises the unread tooltip while the pointer is
 * over it; setUnreadIcon supplies the image that draw uses, and hover state lives in the inherited
 * hoveredTooltipType.
 */
package com.fenteno.desktop.ticketpage.cells.viewholders

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.style.objects.Icon

import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

class UnreadViewHolder: BaseTableViewHolder() {

    private var markerIcon: Image? = null

    private val iconX = 9.0
    private val iconY = 19.0
    /**
     * The hit area runs from x 9 to 33 and from y 19 to 43.
     */
    private val markerBounds = BoundingBox(iconX, iconY, 24.0, 24.0)

    override fun onMouseMove(event: MouseEvent) {
        if (markerBounds.contains(event.x, event.y)) {
            showTooltip(TicketsTooltipEvent.Type.UNREAD, event)
            hoveredTooltipType = TicketsTooltipEvent.Type.UNREAD
        } else if (hoveredTooltipType != null) {
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, hoveredTooltipType!!, ticketId, event))
            hoveredTooltipType = null
        }
    }

    fun setUnreadIcon(icon: Icon?) {
        markerIcon = icon?.regular
    }

    override fun draw() {
        // With no icon the cell is cleared and the base drawing is skipped entirely.
        if (markerIcon == null) {
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
            return
        }
        super.draw()
        graphicsContext2D.save()
        graphicsContext2D.drawImage(markerIcon, iconX, iconY)
        graphicsContext2D.restore()
    }
}
