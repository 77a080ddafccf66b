package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.chat.events.TicketsTooltipEvent

import javafx.event.EventHandler

/**
 * Обработчик показа тултипа на поле Инициатор
 *
 * @property controller Контроллер тикета
 */
internal class InitiatorTooltipHandler(
    private val controller: TicketsController
) : EventHandler<TicketsTooltipEvent> {

    override fun handle(event: TicketsTooltipEvent) {
        // The initiator field shares onFieldTooltip. Field type and state come from the event
        // itself.
        controller.onFieldTooltip(event)
    }
}
