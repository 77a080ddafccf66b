package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле автор
 *
 * @property controller Контроллер тикета
 */
internal class AuthorTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // All field tooltip handlers call onFieldTooltip. The event's field type tells the fields
        // apart.
        controller.onFieldTooltip(event)
    }
}
