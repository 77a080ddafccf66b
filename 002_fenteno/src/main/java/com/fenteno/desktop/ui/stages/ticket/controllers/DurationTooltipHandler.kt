package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле время выполнения
 *
 * @property controller Контроллер тикета
 */
internal class DurationTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The duration tooltip goes through the same controller method as every other field, with
        // the event passed unchanged.
        controller.onFieldTooltip(event)
    }
}
