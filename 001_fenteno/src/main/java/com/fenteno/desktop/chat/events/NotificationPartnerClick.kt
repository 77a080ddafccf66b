/*
 * Module-internal JavaFX event carrying a link and an id, typed under Event.ANY.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType

internal class NotificationPartnerClick(val link: String, val id: String) : Event(EMPTY) {
  companion object {
    val EMPTY: EventType<NotificationPartnerClick> = EventType(ANY, "CHAT_NOTIFICATION_PARTNER_CLICK")
  }
}
