/*
 * Fires a STATUS TicketsTooltipEvent on the menu button for each mouse event, SHOW inside its
 * local bounds and HIDE outside. Unlike the status-box handler, it checks no disabled state.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseEvent

internal class TicketStatusTooltipHandler(
    private val menuButton: MenuButton,
) : EventHandler<MouseEvent> {

    override fun handle(mse: MouseEvent) {

        // Example: with local bounds of 100 by 30, the point (120, 10) fails contains and fires
        // HIDE, while (50, 10) fires SHOW.
        if(!menuButton.boundsInLocal.contains(mse.x, mse.y)) {
            menuButton.fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.HIDE,
                    TicketsTooltipEvent.Type.STATUS,
                    "",
                    mse
                )
            )
        } else {
            menuButton.fireEvent(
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
