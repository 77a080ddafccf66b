package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле дедлайн
 *
 * @property controller Контроллер тикета
 */
internal class DeadlineTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The deadline tooltip is handled by the shared controller method, with the event passed
        // unchanged.
        controller.onFieldTooltip(event)
    }
}
