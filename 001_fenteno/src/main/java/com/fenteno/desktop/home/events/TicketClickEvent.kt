/*
 * Wraps a ticket click as a JavaFX event carrying the ticket's type, its id and the mouse event
 * that caused it.
 */
package com.fenteno.desktop.home.events

import com.fenteno.desktop.home.treatments.models.TicketType
import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TicketClickEvent(
    val type: TicketType,
    val ticketId: String,
    val event: MouseEvent
) : Event(EMPTY) {
    companion object {
        /**
         * Parented to Event.ANY, so handlers filtering on ANY also receive ticket clicks.
         */
        val EMPTY: EventType<TicketClickEvent> = EventType(ANY, "HOME_TICKET_CLICK")
    }
}
