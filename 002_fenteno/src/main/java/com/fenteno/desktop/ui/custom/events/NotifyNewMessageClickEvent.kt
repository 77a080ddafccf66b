/*
 * Payload-free JavaFX event, and a handler registered for EMPTY receives every instance.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewMessageClickEvent: Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyNewMessageClickEvent>(Event.ANY, "NOTIFY_NEW_MESSAGES_PANE_CLICK")
    }
}
