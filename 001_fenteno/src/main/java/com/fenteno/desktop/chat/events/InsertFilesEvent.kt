/*
 * JavaFX event with no payload; only its event type tells handlers what it is.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType

class InsertFilesEvent :
    Event(EMPTY)   {
    companion object {
        val EMPTY: EventType<InsertFilesEvent> = EventType(ANY, "CHAT_INSERT_FILES")
    }
}
