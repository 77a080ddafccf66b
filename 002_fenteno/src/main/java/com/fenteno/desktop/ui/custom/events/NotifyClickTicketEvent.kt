/*
 * Wraps a TicketNotificationModel in a JavaFX event whose type, EMPTY, is created once in the
 * companion under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import javafx.event.Event
import javafx.event.EventType

class NotifyClickTicketEvent(val contentEntity: TicketNotificationModel): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyClickTicketEvent>(Event.ANY, "NOTIFY_TICKET_PANE_CLICK")
    }
}
