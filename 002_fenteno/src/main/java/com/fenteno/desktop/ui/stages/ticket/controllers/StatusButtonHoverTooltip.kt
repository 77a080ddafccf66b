/*
 * Fires a STATUS tooltip event on the status button itself for every mouse event it handles. It
 * sends SHOW when the pointer is inside the button's local bounds and HIDE otherwise, and unlike
 * the pane-based handler it ignores whether the button is disabled.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseEvent

/**
 * Обработчик мыши для показа тултипа
 *
 * @property ticketStatusButton кнопка статуса
 */
internal class StatusButtonHoverTooltip(
    private val ticketStatusButton: MenuButton,
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // The event's x and y are compared with the button's local bounds, so an exit reported
        // outside them produces HIDE.
        if (!ticketStatusButton.boundsInLocal.contains(event.x, event.y)) {
            ticketStatusButton.fireEvent(TicketsTooltipEvent(
                state = TicketsTooltipEvent.State.HIDE,
                type = TicketsTooltipEvent.Type.STATUS,
                infoText = "",
                mouse = event
            ))
        } else {
            ticketStatusButton.fireEvent(TicketsTooltipEvent(
                state = TicketsTooltipEvent.State.SHOW,
                type = TicketsTooltipEvent.Type.STATUS,
                infoText = "",
                mouse = event
            ))
        }
    }
}
