/*
 * Carries x and y doubles in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyMovingEvent(val x: Double, val y: Double): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyMovingEvent>(Event.ANY, "NOTIFY_PANE_MOVING")
    }
}
