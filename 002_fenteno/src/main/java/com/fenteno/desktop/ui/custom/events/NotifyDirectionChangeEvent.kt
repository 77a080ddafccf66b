/*
 * Carries an integer direction in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyDirectionChangeEvent(val direction: Int): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyDirectionChangeEvent>(Event.ANY, "NOTIFY_PANE_DIRECTION")
    }
}
