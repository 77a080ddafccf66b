/*
 * JavaFX event carrying a message model; handlers register for the EMPTY type, which is a child of
 * Event.ANY.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.event.Event
import javafx.event.EventType

class BrowseCommentsEvents(val messageModel: BaseMessageModel) : Event(EMPTY) {

    companion object {
        val EMPTY: EventType<BrowseCommentsEvents> = EventType(ANY, "CHAT_BROWSE_COMMENTS")
    }
}
