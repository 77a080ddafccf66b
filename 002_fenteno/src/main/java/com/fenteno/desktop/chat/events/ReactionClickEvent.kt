/*
 * JavaFX event that pairs a message model with one reaction string; handlers subscribe through the
 * shared EMPTY type.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.event.Event
import javafx.event.EventType

class ReactionClickEvent(val messageModel: BaseMessageModel, val reaction: String) : Event(EMPTY) {
    companion object {
        val EMPTY = EventType<ReactionClickEvent>(Event.ANY, "CHAT_BROWSE_REACTIONS")
    }
}
