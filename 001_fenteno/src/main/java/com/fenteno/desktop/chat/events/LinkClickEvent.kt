/*
 * Module-internal JavaFX event carrying a link string under its own event type.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType

internal class LinkClickEvent(val link: String) : Event(EMPTY) {
  companion object {
    val EMPTY: EventType<LinkClickEvent> = EventType(ANY, "CHAT_LINK_CLICK")
  }
}
