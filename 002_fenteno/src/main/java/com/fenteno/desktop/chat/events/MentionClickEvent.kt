/*
 * JavaFX event that carries the clicked mention's MentionInfo; every instance shares the one event
 * type EMPTY.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.app.utils.MentionInfo
import javafx.event.Event
import javafx.event.EventType

class MentionClickEvent(val mentionInfo: MentionInfo) : Event(EMPTY) {
    companion object {
        val EMPTY = EventType<MentionClickEvent>(Event.ANY, "CHAT_MENTION_CLICK")
    }
}
