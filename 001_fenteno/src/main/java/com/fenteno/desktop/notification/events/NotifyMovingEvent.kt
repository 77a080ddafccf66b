/*
 * JavaFX event carrying x and y coordinates, typed NOTIFY_PANE_MOVING under Event.ANY.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyMovingEvent(val x: Double, val y: Double) :
  Event(EMPTY) {
  companion object {
    val EMPTY: EventType<NotifyMovingEvent> = EventType(ANY, "NOTIFY_PANE_MOVING")
  }
}
