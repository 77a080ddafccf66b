/*
 * Carries an agent id in a JavaFX event whose type, EMPTY, sits directly under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class AvatarAndAuthorClickEvent(val agentId: String): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<AvatarAndAuthorClickEvent>(Event.ANY, "CHAT_AVATAR_AND_AUTHOR_CLICK")
    }
}
