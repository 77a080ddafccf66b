/*
 * JavaFX event carrying a message model, identified by the CHAT_BROWSE_HINTS event type under
 * Event.ANY.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.event.Event
import javafx.event.EventType

class HintsClickEvent(val model: BaseMessageModel) : Event(EMPTY)    {

    companion object {
        val EMPTY: EventType<HintsClickEvent> = EventType(ANY, "CHAT_BROWSE_HINTS")
    }
}
