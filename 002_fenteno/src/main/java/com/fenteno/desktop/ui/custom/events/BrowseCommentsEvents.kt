/*
 * Wraps a BaseMessageModel in a JavaFX event, and handlers filter on the companion EMPTY type that
 * every instance is constructed with.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.Event
import javafx.event.EventType

class BrowseCommentsEvents(val messageModel: BaseMessageModel): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<BrowseCommentsEvents>(Event.ANY, "CHAT_BROWSE_COMMENTS")
    }
}
