/*
 * Payload-free JavaFX event that handlers can match only through its EMPTY type.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class InsertFilesEvent : Event(EMPTY){

    companion object {
        val EMPTY = EventType<InsertFilesEvent>(Event.ANY, "CHAT_INSERT_FILES")
    }
}
