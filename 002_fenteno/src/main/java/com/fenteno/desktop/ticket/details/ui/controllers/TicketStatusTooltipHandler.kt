/*
 * Shows or hides the status tooltip as the mouse moves, but only while the ticket status button is
 * disabled. While that button is enabled, the handler does nothing.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane

internal class TicketStatusTooltipHandler(
    private val controller: TicketsController,
    private val toolTipAnchorView: StackPane
) : EventHandler<MouseEvent> {
    override fun handle(mouseEvent: MouseEvent?) {
        if (controller.ticketStatusButton.isDisable) {
            val localBounds = toolTipAnchorView.boundsInLocal
            // The event's x and y are relative to the node that receives the event. This check
            // therefore matches the anchor only when that node shares the anchor's coordinates. A
            // point inside raises SHOW, and a point outside raises HIDE.
            if (!localBounds.contains(mouseEvent!!.x, mouseEvent.y)) {
                toolTipAnchorView.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        TicketsTooltipEvent.Type.STATUS,
                        "",
                        mouseEvent
                    )
                )
            } else {
                toolTipAnchorView.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        TicketsTooltipEvent.Type.STATUS,
                        "",
                        mouseEvent
                    )
                )
            }
        }
    }

}
