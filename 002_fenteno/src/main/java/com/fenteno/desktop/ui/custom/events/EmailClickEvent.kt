/*
 * Carries an email string in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class EmailClickEvent(val email: String): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<EmailClickEvent>(Event.ANY, "CHAT_EMAIL_CLICK")
    }

}
