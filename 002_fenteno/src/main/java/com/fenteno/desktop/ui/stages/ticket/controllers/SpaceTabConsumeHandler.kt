package com.fenteno.desktop.ui.stages.ticket.controllers

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * Обработчик поглощения нажатий пробела и Tab на панели параметров
 */
internal object SpaceTabConsumeHandler : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        // Only Space and Tab are consumed. All other keys are left for further handling.
        if (event.code == KeyCode.SPACE || event.code == KeyCode.TAB) {
            event.consume()
        }
    }
}
