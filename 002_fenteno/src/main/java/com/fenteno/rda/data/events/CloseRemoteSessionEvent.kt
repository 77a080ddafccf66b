/*
 * A JavaFX event that carries the id of a remote session to close, raised under its own EMPTY
 * event type.
 */
package com.fenteno.rda.data.events

import javafx.event.Event
import javafx.event.EventType

class CloseRemoteSessionEvent(val remoteSessionID: String) : Event(EMPTY) {

    companion object {
        val EMPTY = EventType<CloseRemoteSessionEvent>(Event.ANY, "REMOTE_CLOSE_SESSION")
    }
}
