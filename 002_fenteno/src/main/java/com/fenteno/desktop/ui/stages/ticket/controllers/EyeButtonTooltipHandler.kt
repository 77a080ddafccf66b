package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа для кнопки развернуть описание
 *
 * @property controller Контроллер тикета
 */
internal class EyeButtonTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // This handler only forwards the event. The controller decides whether the eye-button
        // tooltip shows or hides.
        controller.onFieldTooltip(event)
    }
}
