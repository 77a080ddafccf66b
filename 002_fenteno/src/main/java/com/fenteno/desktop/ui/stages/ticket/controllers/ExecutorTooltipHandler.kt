package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле исполнитель
 *
 * @property controller Контроллер тикета
 */
internal class ExecutorTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The executor tooltip event is forwarded as is. Show and hide logic lives only in the
        // controller.
        controller.onFieldTooltip(event)
    }
}
