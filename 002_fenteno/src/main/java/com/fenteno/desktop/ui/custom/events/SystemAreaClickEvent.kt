/*
 * Wraps a BaseMessageModel in a JavaFX event, and instances always use EMPTY, whose name string
 * must stay unique under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.Event
import javafx.event.EventType

class SystemAreaClickEvent(val messageModel: BaseMessageModel): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<SystemAreaClickEvent>(Event.ANY, "CHAT_SYSTEM_AREA_CLICK")
    }

}
