/*
 * JavaFX event carrying a message model, selected text that may be null, and the screen
 * coordinates given by the sender.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.event.Event
import javafx.event.EventType

class MessageRightClickEvent(
    val messageModel: BaseMessageModel,
    val selectedText: String?,
    val screenX: Double,
    val screenY: Double
) : Event(EMPTY) {

    companion object {
        val EMPTY: EventType<MessageRightClickEvent> = EventType(ANY, "CHAT_MESSAGE_RIGHT_CLICK")
    }
}
