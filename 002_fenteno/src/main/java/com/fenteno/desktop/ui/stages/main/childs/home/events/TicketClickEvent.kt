/*
 * A JavaFX event carrying a clicked ticket's type, its id and the mouse event behind the click.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.events

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType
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
         * Parented to Event.ANY, so handlers registered for ANY also receive it.
         */
        val EMPTY: EventType<TicketClickEvent> = EventType(Event.ANY, "HOME_TICKET_CLICK")
    }
}
