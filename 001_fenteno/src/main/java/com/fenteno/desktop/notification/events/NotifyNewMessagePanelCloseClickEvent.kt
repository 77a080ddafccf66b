/*
 * Payload-free JavaFX event whose only information is its own event type, a child of Event.ANY.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewMessagePanelCloseClickEvent : Event(EMPTY) {
    companion object {
        val EMPTY: EventType<NotifyNewMessagePanelCloseClickEvent> =
            EventType(ANY, "NOTIFY_NEW_MESSAGES_PANE_CLOSE_CLICK")
    }
}
