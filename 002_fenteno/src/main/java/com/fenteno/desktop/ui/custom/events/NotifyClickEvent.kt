/*
 * Wraps a NotificationModel in a JavaFX event, and each instance gets the EMPTY type, created once
 * under Event.ANY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import javafx.event.Event
import javafx.event.EventType

class NotifyClickEvent(val contentEntity: NotificationModel): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<NotifyClickEvent>(Event.ANY, "NOTIFY_PANE_CLICK")
    }
}
