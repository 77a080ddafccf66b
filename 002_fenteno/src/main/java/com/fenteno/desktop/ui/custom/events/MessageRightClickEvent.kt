/*
 * Carries a message model, the selected text or null, and screen X and Y coordinates in a JavaFX
 * event of the EMPTY type.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.Event
import javafx.event.EventType

class MessageRightClickEvent(val messageModel: BaseMessageModel, val selectedText: String?, val screenX: Double, val screenY: Double): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<MessageRightClickEvent>(Event.ANY, "CHAT_MESSAGE_RIGHT_CLICK")
    }
}
