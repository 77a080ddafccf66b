package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле вид
 *
 * @property controller Контроллер тикета
 */
internal class KindTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The kind tooltip event is forwarded unchanged to the shared controller method.
        controller.onFieldTooltip(event)
    }
}
