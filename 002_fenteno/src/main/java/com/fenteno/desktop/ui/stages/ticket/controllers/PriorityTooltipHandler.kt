package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле приоритет
 *
 * @property controller Контроллер тикета
 */
internal class PriorityTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The priority tooltip event is passed unchanged to the controller, like every other field
        // tooltip.
        controller.onFieldTooltip(event)
    }
}
