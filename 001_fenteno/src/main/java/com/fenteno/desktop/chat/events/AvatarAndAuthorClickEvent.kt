/*
 * JavaFX event carrying an agent id; handlers match it by its EMPTY type under ANY.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType

class AvatarAndAuthorClickEvent(val agentId: String) : Event(EMPTY) {

    companion object {
        val EMPTY: EventType<AvatarAndAuthorClickEvent> = EventType(ANY, "CHAT_AVATAR_AND_AUTHOR_CLICK")
    }
}
