/*
 * A JavaFX event that carries the id of a clicked remote session, raised under its own EMPTY event
 * type.
 */
package com.fenteno.rda.data.events

import javafx.event.Event
import javafx.event.EventType

class ClickRemoteSessionEvent(val remoteSessionID: String) : Event(EMPTY) {
    companion object {
        val EMPTY = EventType<ClickRemoteSessionEvent>(Event.ANY, "CLICK_REMOTE_SESSION")
    }
}
