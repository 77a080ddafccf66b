/*
 * JavaFX event carrying a TicketNotificationModel; its single event type is created once in the
 * companion.
 */
package com.fenteno.desktop.notification.events

import com.fenteno.desktop.notification.models.TicketNotificationModel
import javafx.event.Event
import javafx.event.EventType

class NotifyClickTicketEvent(val contentEntity: TicketNotificationModel) : Event(EMPTY) {
    companion object {
        /**
         * Subtype of Event.ANY.
         */
        val EMPTY: EventType<NotifyClickTicketEvent> = EventType(ANY, "NOTIFY_TICKET_PANE_CLICK")
    }
}
