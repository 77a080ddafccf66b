/*
 * JavaFX event carrying optional LinkedMessageInfo; handlers must accept null, which the
 * constructor allows.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.app.utils.LinkedMessageInfo

import javafx.event.Event
import javafx.event.EventType

class QuoteClickEvent(val messageLinkedModel: LinkedMessageInfo?) :
    Event(EMPTY)   {
    companion object {
        val EMPTY: EventType<QuoteClickEvent> = EventType(ANY, "CHAT_QUOTE_CLICK")
    }
}
