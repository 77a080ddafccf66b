/*
 * Carries the request id, suggestion id and raw text of a clicked suggestion; handlers subscribe
 * through EMPTY, an event type whose parent is Event.ANY.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions

import javafx.event.Event
import javafx.event.EventType

class SuggestionPutToChatEvent(
    val requestId: String,
    val suggestionId: String,
    val suggestionText: String
) : Event(EMPTY)  {
    companion object {
        val EMPTY = EventType<SuggestionPutToChatEvent>(Event.ANY, "SUGGESTION_PUT_TO_CHAT")
    }
}
