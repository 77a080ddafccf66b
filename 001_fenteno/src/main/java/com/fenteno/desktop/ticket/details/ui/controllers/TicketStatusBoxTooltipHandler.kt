/*
 * Shows or hides the status tooltip from the pointer position, but only while the ticket status
 * button is disabled. Each handled event fires a STATUS TicketsTooltipEvent on the stack pane,
 * with empty text and the original mouse event. The state is SHOW when the point lies inside the
 * pane's local bounds and HIDE when it does not.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane

internal class TicketStatusBoxTooltipHandler(
    private val controller: TicketsController,
    private val stackPane: StackPane,
) : EventHandler<MouseEvent> {

    override fun handle(mse: MouseEvent) {
        // While the button is enabled, no event is fired, so any shown tooltip stays as it was.
        if(controller.ticketStatusButton.isDisable) {
            if (!stackPane.boundsInLocal.contains(mse.x, mse.y)) {
                stackPane.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        TicketsTooltipEvent.Type.STATUS,
                        "",
                        mse
                    )
                )
            } else {
                stackPane.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        TicketsTooltipEvent.Type.STATUS,
                        "",
                        mse
                    )
                )
            }
        }
    }
}
