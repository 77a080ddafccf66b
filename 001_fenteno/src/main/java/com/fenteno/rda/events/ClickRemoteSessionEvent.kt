/*
 * Defines a JavaFX event carrying a remote session ID, registered under the CLICK_REMOTE_SESSION
 * event type.
 */
package com.fenteno.rda.events

import javafx.event.Event
import javafx.event.EventType

class ClickRemoteSessionEvent(val remoteSessionID: String) : Event(EMPTY) {
    companion object {
        @Suppress("INACCESSIBLE_TYPE")
        val EMPTY: EventType<ClickRemoteSessionEvent> = EventType(ANY, "CLICK_REMOTE_SESSION")
    }
}
