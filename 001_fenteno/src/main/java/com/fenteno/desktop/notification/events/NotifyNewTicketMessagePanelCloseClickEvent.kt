/*
 * Payload-free JavaFX event identified only by its type.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewTicketMessagePanelCloseClickEvent : Event(EMPTY) {
    companion object {
        /**
         * Names must be unique under Event.ANY; JavaFX throws on a duplicate.
         */
        val EMPTY: EventType<NotifyNewTicketMessagePanelCloseClickEvent> =
            EventType(ANY, "NOTIFY_NEW_TICKET_MESSAGES_PANE_CLOSE_CLICK")
    }
}
