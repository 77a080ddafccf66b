/*
 * A JavaFX event that asks for a tooltip on the ticket list to be shown or hidden. It carries the
 * field or icon that raised it, the text to display and the mouse event it came from.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TicketsTooltipEvent(
    val state: State,
    val type: Type,
    val infoText: String,
    val mouse: MouseEvent,
) : Event(EMPTY) {
    companion object {
        /**
         * Every instance is built with this event type, which sits under Event.ANY, so handlers
         * subscribe to this constant to receive ticket tooltips.
         */
        val EMPTY = EventType<TicketsTooltipEvent>(Event.ANY, "CANVAS_TOOLTIP_TICKETS_LIST")
    }

    /**
     * Уточняет событие показа или скрытия
     */
    enum class State {
        SHOW,
        HIDE
    }

    /**
     * Определяет какая конкретно иконка/поле испустила событие
     */
    enum class Type {
        UNKNOWN,

        NUMBER,
        UNREAD,
        EYE,
        PRIORITY,
        CHANGE_TIME,
        SUMMARY,
        TYPE,
        STATUS,

        INITIATOR,
        INITIATOR_POST,
        INITIATOR_DEPARTMENT,
        INITIATOR_COUNTERPART,

        EXECUTOR,
        EXECUTOR_POST,
        EXECUTOR_DEPARTMENT,
        EXECUTOR_COUNTERPART,

        LINE,
        LINE_COUNTERPART,
        KIND,
        DURATION,
        DEADLINE,
        LAST_MODIFICATION,

        CHANNEL,
        AUTHOR,
        AUTHOR_POST,
        AUTHOR_DEPARTMENT,
        AUTHOR_COUNTERPART
    }
}
