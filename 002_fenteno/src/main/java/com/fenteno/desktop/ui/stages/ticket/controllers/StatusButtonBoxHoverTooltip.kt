/*
 * Turns mouse events over the status button's pane into STATUS tooltip events, but only while the
 * status button is disabled. The events are fired on the pane itself and carry empty text and the
 * original mouse event.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane

/**
 * Обработчик мыши для показа тултипа, когда кнопка статуса недоступна
 *
 * @property controller контроллер тикетов
 * @property pane панель кнопки статуса
 */
internal class StatusButtonBoxHoverTooltip(
    private val controller: TicketsController,
    private val pane: StackPane,
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // While the button is enabled the handler does nothing.
        if (controller.ticketStatusButton.isDisable) {
            // The event's x and y are tested against the pane's local bounds: a point outside
            // them, such as on exit, yields HIDE, and one inside yields SHOW.
            if (!pane.boundsInLocal.contains(event.x, event.y)) {
                pane.fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.HIDE,
                        fieldType = TicketsTooltipEvent.Type.STATUS,
                        text = "",
                        mouseEvent = event
                    )
                )
            } else {
                pane.fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.SHOW,
                        fieldType = TicketsTooltipEvent.Type.STATUS,
                        text = "",
                        mouseEvent = event
                    )
                )
            }
        }
    }
}
