/*
 * Carries the message, request and hint ids plus the hint text as a JavaFX event of type
 * HINT_PUT_TO_FIELD.
 */
package com.fenteno.desktop.chat.side.base.hints.event

import javafx.event.Event
import javafx.event.EventType

class HintPutToFieldEvent(
    val messageId: String,
    val requestId: String,
    val hintId: String,
    val hintText: String
) : Event(EMPTY) {
    companion object {
        val EMPTY: EventType<HintPutToFieldEvent> = EventType(Event.ANY, "HINT_PUT_TO_FIELD")
    }
}
