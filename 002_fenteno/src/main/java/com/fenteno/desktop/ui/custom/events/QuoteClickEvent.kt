/*
 * Carries a LinkedMessageInfo, which may be null, in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.utils.LinkedMessageInfo
import javafx.event.Event
import javafx.event.EventType

class QuoteClickEvent(val messageLinkedModel: LinkedMessageInfo?): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<QuoteClickEvent>(Event.ANY, "CHAT_QUOTE_CLICK")
    }

}
