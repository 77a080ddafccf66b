/*
 * JavaFX event carrying a message model; handlers register for its EMPTY type, a direct subtype of
 * Event.ANY.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.event.Event
import javafx.event.EventType

class SystemAreaClickEvent(val messageModel: BaseMessageModel) : Event(EMPTY)   {

    companion object {
        val EMPTY: EventType<SystemAreaClickEvent> = EventType(ANY, "CHAT_SYSTEM_AREA_CLICK")
    }
}
