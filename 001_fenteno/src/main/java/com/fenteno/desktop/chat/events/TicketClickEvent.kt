/*
 * Module-internal JavaFX event that carries a TicketMessageModel rather than the base model, under
 * its own type.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel

import javafx.event.Event
import javafx.event.EventType

internal class TicketClickEvent(val messageModel: TicketMessageModel) : Event(EMPTY)    {
  companion object {
    val EMPTY: EventType<TicketClickEvent> = EventType(ANY, "CHAT_TICKET_CLICK")
  }
}
