package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле линия
 *
 * @property controller Контроллер тикета
 */
internal class LineTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The line tooltip event is passed straight through. The controller reads its field type
        // and state.
        controller.onFieldTooltip(event)
    }
}
