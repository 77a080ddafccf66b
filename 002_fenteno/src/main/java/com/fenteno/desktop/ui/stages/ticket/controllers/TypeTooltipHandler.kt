package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле тип тикета
 *
 * @property controller Контроллер тикета
 */
internal class TypeTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The ticket type tooltip event is forwarded unchanged. The controller decides whether to
        // show or hide it.
        controller.onFieldTooltip(event)
    }
}
