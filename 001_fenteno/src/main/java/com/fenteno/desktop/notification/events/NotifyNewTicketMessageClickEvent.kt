/*
 * Payload-free JavaFX event; every instance shares the one EventType created in the companion
 * object.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewTicketMessageClickEvent : Event(EMPTY) {
    companion object {
        val EMPTY: EventType<NotifyNewTicketMessageClickEvent> =
            EventType(ANY, "NOTIFY_NEW_TICKET_MESSAGES_PANE_CLICK")
    }
}
