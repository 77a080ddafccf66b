/*
 * Consumes each mouse event it receives, so the event goes no further in dispatch.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal object LockUiMouseBlocker : EventHandler<MouseEvent> {
    override fun handle(mse: MouseEvent) {
        mse.consume()
    }
}
