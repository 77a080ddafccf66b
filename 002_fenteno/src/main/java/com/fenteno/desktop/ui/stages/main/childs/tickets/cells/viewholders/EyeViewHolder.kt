/*
 * Draws an eye icon over the standard cell text and fires an EYE tooltip while the pointer is over
 * the icon. A HIDE event is fired once the pointer leaves. With no icon set, the cell is left
 * blank.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.cells.viewholders

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import javafx.geometry.BoundingBox
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent

internal class EyeViewHolder : BaseTableViewHolder() {

    private var eyeIcon: Image? = null
    private val iconX = 7.0
    private val iconY = 17.0
    /**
     * Fixed 24x24 region from (7, 17) to (31, 41); it does not change on resize.
     */
    private val eyeBounds = BoundingBox(iconX, iconY, 24.0, 24.0)

    override fun onMouseMove(event: MouseEvent) {
        if (eyeBounds.contains(event.x, event.y)) {
            showTooltip(TicketsTooltipEvent.Type.EYE, event)
            hoveredTooltipType = TicketsTooltipEvent.Type.EYE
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

    /**
     * A null icon clears eyeIcon, which makes draw blank the cell.
     */
    fun setEyeIcon(icon: Icon?) {
        eyeIcon = icon?.regular
    }

    override fun draw() {
        // Returning before super.draw skips the avatar and text entirely, not just the icon.
        if (eyeIcon == null) {
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
            return
        }

        // The icon is drawn after the base text and avatar, so it sits on top of them.
        super.draw()

        graphicsContext2D.save()
        graphicsContext2D.drawImage(eyeIcon, iconX, iconY)
        graphicsContext2D.restore()
    }
}
