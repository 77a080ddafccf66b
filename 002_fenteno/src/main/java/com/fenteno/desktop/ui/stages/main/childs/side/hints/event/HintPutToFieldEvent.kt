/*
 * Defines a JavaFX event that carries a hint's message, request and hint ids plus its text.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.event

import javafx.event.Event
import javafx.event.EventType

class HintPutToFieldEvent(
    val messageId: String,
    val requestId: String,
    val hintId: String,
    val hintText: String
) : Event(EMPTY) {
    companion object {
        /**
         * Every instance uses this one type, so handlers can filter on it.
         */
        val EMPTY = EventType<HintPutToFieldEvent>(Event.ANY, "HINT_PUT_TO_FIELD")
    }
}
