/*
 * Payload-free JavaFX event, and each instance takes the EMPTY type, which the companion creates
 * once under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewTicketMessagePanelCloseClickEvent: Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyNewTicketMessagePanelCloseClickEvent>(Event.ANY, "NOTIFY_NEW_TICKET_MESSAGES_PANE_CLOSE_CLICK")
    }
}
