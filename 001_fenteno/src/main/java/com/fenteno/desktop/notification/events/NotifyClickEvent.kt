/*
 * JavaFX event carrying the NotificationModel of a pane, typed NOTIFY_PANE_CLICK.
 */
package com.fenteno.desktop.notification.events

import com.fenteno.desktop.notification.models.NotificationModel
import javafx.event.Event
import javafx.event.EventType

class NotifyClickEvent(val contentEntity: NotificationModel) : Event(EMPTY) {
    companion object {
        /**
         * Direct subtype of Event.ANY.
         */
        val EMPTY: EventType<NotifyClickEvent> = EventType(ANY, "NOTIFY_PANE_CLICK")
    }
}
