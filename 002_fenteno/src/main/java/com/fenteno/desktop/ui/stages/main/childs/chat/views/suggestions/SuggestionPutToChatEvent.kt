/*
 * Event fired by a clicked suggestion cell, carrying its request id, suggestion id and unconverted
 * text, under a type derived from Event.ANY.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions

import javafx.event.Event
import javafx.event.EventType

class SuggestionPutToChatEvent(val requestId: String, val suggestionId: String, val suggestionText: String   ) : Event(EMPTY) {

    companion object {
        val EMPTY: EventType<SuggestionPutToChatEvent>
                = EventType(Event.ANY, "SUGGESTION_PUT_TO_CHAT")
    }
}
