/*
 * Payload-free JavaFX event that handlers can match only through its companion EMPTY type under
 * Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewTicketMessageClickEvent: Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyNewTicketMessageClickEvent>(Event.ANY, "NOTIFY_NEW_TICKET_MESSAGES_PANE_CLICK")
    }
}
