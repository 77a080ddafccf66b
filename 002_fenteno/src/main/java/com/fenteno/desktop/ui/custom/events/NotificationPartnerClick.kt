/*
 * Carries a link and an id in a JavaFX event typed by the companion EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import javafx.event.Event
import javafx.event.EventType

class NotificationPartnerClick(val link: String, val id: String): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotificationPartnerClick>(Event.ANY, "CHAT_NOTIFICATION_PARTNER_CLICK")
    }
}
