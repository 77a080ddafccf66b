/*
 * Once these key events are consumed, later handlers in the dispatch chain never see them; every
 * other key code passes through untouched.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * Поглощает нажатия SPACE и TAB
 */
internal object ParametersTabKeyBlocker : EventHandler<KeyEvent> {
    override fun handle(keyEvent: KeyEvent) {
        if (keyEvent.code == KeyCode.SPACE || keyEvent.code == KeyCode.TAB) {
            keyEvent.consume()
        }
    }
}
