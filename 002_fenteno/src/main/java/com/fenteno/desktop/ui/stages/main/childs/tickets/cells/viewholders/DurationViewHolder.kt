/*
 * Fires a DURATION tooltip while the pointer is inside a box covering the text area, and a single
 * HIDE once it leaves. The box is rebuilt in resize from the new width, so hover detection matches
 * the current cell size.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.geometry.BoundingBox
import javafx.scene.input.MouseEvent

internal class DurationViewHolder : BaseTableViewHolder() {

    /**
     * Negative-size box is empty, so no tooltip fires before the first resize.
     */
    private var hoverBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    override fun onMouseMove(event: MouseEvent) {
        // SHOW is fired on every move inside the box, not only on entry.
        if (hoverBounds.contains(event.x, event.y)) {
            showTooltip(TicketsTooltipEvent.Type.DURATION, event)
            hoveredTooltipType = TicketsTooltipEvent.Type.DURATION
        } else if (hoveredTooltipType != null) {
            fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.HIDE,
                    hoveredTooltipType!!,
                    ticketId,
                    event
                )
            )
            hoveredTooltipType = null
        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // With width 200 on Windows, the box spans x 5 to 182 and y 15 to 45.
        hoverBounds = BoundingBox(startTextX, oneLineY, width - startTextX - textRightPadding, 30.0)
    }

    override fun draw() {
        super.draw()
    }
}
