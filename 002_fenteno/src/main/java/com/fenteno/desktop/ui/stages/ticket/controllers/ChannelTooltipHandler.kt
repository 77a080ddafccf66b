package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле канал
 *
 * @property controller Контроллер тикета
 */
internal class ChannelTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The tooltip event is forwarded unchanged. The controller reads its state and field type
        // for the channel field.
        controller.onFieldTooltip(event)
    }
}
