/*
 * Replaces the Tab key's handling in a text area with a focus change made by the controller.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * Обработчик установки фокуса
 *
 * @property controller Контроллер тикета
 */
internal class TextAreaTabHandler(
    private val controller: TicketsController
) : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        if (event.code == KeyCode.TAB) {
            controller.changeFocusOnTextAreaTabPressed()
            // Consumed after the focus change so no later handler acts on the same Tab press.
            event.consume()
        }
    }
}
