/*
 * A JavaFX event that carries a remote session id and whether remote-access management is on for
 * that session.
 */
package com.fenteno.rda.data.events

import javafx.event.Event
import javafx.event.EventType

/**
 * Every instance is built with EMPTY as its type, so a handler must register for EMPTY to receive
 * it.
 */
class ChangeStateManagementRemoteAccess(val remoteSessionID: String, val isEnabled: Boolean) : Event(EMPTY) {

    companion object {
        val EMPTY = EventType<ChangeStateManagementRemoteAccess>(Event.ANY, "CHANGE_STATE_MANAGEMENT_REMOTE_ACCESS")
    }
}
