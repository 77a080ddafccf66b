/*
 * Carries a link string in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class LinkClickEvent(val link: String): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<LinkClickEvent>(Event.ANY, "CHAT_LINK_CLICK")
    }

}
