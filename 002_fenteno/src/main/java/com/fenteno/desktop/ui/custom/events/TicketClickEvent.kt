/*
 * A JavaFX event that carries the clicked ticket message model; handlers can filter on its EMPTY
 * event type.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel

import javafx.event.Event
import javafx.event.EventType

class TicketClickEvent(val messageModel: TicketMessageModel) : Event(EMPTY) {

    companion object {
        val EMPTY: EventType<TicketClickEvent> = EventType(Event.ANY, "CHAT_TICKET_CLICK")
    }

}
