package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле статус
 *
 * @property controller Контроллер тикета
 */
internal class StatusButtonBoxTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The status tooltip event is forwarded unchanged to the shared controller method.
        controller.onFieldTooltip(event)
    }
}
