/*
 * Turns vertical wheel scrolling into horizontal scrolling of the sessions pane and consumes the
 * event.
 */
package com.fenteno.rda.ui.aspia.controllers

import javafx.event.EventHandler
import javafx.scene.control.ScrollPane
import javafx.scene.input.ScrollEvent

internal class SessionsPaneScrollHandler(private val pane: ScrollPane) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        // Purely horizontal scroll events are left unhandled.
        if (event.deltaY == 0.0) {
            return
        }
        val scrollMultiplier = 3.0
        // hvalue is a 0..1 fraction: deltaY 40 over 1200-wide content subtracts 40*3/1200 = 0.1.
        val newHValue = pane.hvalue - (event.deltaY * scrollMultiplier) / pane.content.boundsInLocal.width
        pane.hvalue = newHValue.coerceIn(0.0, 1.0)
        event.consume()
    }
}
