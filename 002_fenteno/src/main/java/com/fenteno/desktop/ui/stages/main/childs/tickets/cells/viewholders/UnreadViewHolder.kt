package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

class UnreadViewHolder : BaseTableViewHolder() {

    private val iconX = 9.0
    private val iconY = 19.0

    private var markerIcon: Image? = null

    // Bounds
    private val markerBounds = BoundingBox(iconX, iconY, 24.0, 24.0)

    override fun onMouseMove(event: MouseEvent) {
        when {
            // The 24×24 marker box is active even when no icon is set, so a tooltip can appear
            // over a blank cell.
            markerBounds.contains(event.x, event.y) -> {
                showTooltip(TicketsTooltipEvent.Type.UNREAD, event)
                hoveredTooltipType = TicketsTooltipEvent.Type.UNREAD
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

    fun setUnreadIcon(icon: Icon?) {
        markerIcon = icon?.regular
    }

    override fun draw() {
        // With no marker, the whole cell area is cleared and the base drawing is skipped.
        if (markerIcon == null) {
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
        } else {
            super.draw()
            // The marker is drawn at the image's own size, not the fixed 24×24 of the hover box.
            with(graphicsContext2D) {
                save()
                // иконка непрочитанных сообщений
                drawImage(markerIcon, iconX, iconY)
                restore()
            }
        }
    }
}
