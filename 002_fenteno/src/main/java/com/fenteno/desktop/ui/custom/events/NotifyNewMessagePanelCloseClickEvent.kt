/*
 * Payload-free JavaFX event whose constructor passes the companion EMPTY type, a direct child of
 * Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotifyNewMessagePanelCloseClickEvent: Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyNewMessagePanelCloseClickEvent>(Event.ANY, "NOTIFY_NEW_MESSAGES_PANE_CLOSE_CLICK")
    }
}
