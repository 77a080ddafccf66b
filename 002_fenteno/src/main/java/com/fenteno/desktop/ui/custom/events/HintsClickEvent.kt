/*
 * Wraps a BaseMessageModel in a JavaFX event whose constructor always passes EMPTY, the
 * "CHAT_BROWSE_HINTS" type under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.Event
import javafx.event.EventType

class HintsClickEvent(val model: BaseMessageModel): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<HintsClickEvent>(Event.ANY, "CHAT_BROWSE_HINTS")
    }
}
