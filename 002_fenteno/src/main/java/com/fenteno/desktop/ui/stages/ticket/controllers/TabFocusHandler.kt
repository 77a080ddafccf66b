/*
 * Advances focus from the controller's current tab node when a typed key is a tab character.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

/**
 * Обработчик установки фокуса Таб
 *
 * @property controller Контроллер тикета
 */
internal class TabFocusHandler(
    private val controller: TicketsController
) : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        // Only KEY_TYPED events carry the character; the event is not consumed.
        if (event.character == "\t") {
            controller.setNextFocusOnTab(controller.currentTabNode)
        }
    }
}
