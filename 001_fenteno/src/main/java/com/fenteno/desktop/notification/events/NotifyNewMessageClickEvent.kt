/*
 * Payload-free JavaFX event; handlers tell it apart only by its NOTIFY_NEW_MESSAGES_PANE_CLICK
 * type.
 */
package com.fenteno.desktop.notification.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewMessageClickEvent : Event(EMPTY) {
    companion object {
        val EMPTY: EventType<NotifyNewMessageClickEvent> =
            EventType(ANY, "NOTIFY_NEW_MESSAGES_PANE_CLICK")
    }
}
