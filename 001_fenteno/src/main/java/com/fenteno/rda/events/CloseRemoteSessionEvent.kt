/*
 * Defines a JavaFX event carrying a remote session ID, registered under the REMOTE_CLOSE_SESSION
 * event type.
 */
package com.fenteno.rda.events

import javafx.event.Event
import javafx.event.EventType

class CloseRemoteSessionEvent(val remoteSessionID: String) : Event(EMPTY) {
    companion object {
        @Suppress("INACCESSIBLE_TYPE")
        val EMPTY: EventType<CloseRemoteSessionEvent> = EventType(ANY, "REMOTE_CLOSE_SESSION")
    }
}
