/*
 * Defines a JavaFX event carrying a remote session ID and an enabled flag, under its own event
 * type.
 */
package com.fenteno.rda.events

import javafx.event.Event
import javafx.event.EventType

class ChangeStateManagementRemoteAccess(val remoteSessionID: String, val isEnabled: Boolean) : Event(EMPTY) {
    companion object {
        @Suppress("INACCESSIBLE_TYPE")
        val EMPTY: EventType<ChangeStateManagementRemoteAccess> = EventType(Event.ANY, "CHANGE_STATE_MANAGEMENT_REMOTE_ACCESS")
    }
}
