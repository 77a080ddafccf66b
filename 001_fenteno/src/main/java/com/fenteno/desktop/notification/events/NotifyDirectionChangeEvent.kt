/*
 * JavaFX event carrying an integer direction under the NOTIFY_PANE_DIRECTION event type.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyDirectionChangeEvent(val direction: Int) : Event(EMPTY) {
    companion object {
        /**
         * Child of Event.ANY.
         */
        val EMPTY: EventType<NotifyDirectionChangeEvent> = EventType(ANY, "NOTIFY_PANE_DIRECTION")
    }
}
