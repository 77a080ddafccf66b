/*
 * Module-internal JavaFX event carrying an email string under its own event type.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType

internal class EmailClickEvent(val email: String) : Event(EMPTY)  {
  companion object {
    val EMPTY: EventType<EmailClickEvent> = EventType(ANY, "CHAT_EMAIL_CLICK")
  }
}
