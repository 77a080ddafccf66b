/*
 * JavaFX event asking for a tooltip to be shown or hidden, carrying its text, the mouse event and
 * which Type value it concerns.
 */
package com.fenteno.desktop.chat.events

import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TicketsTooltipEvent(val state: State, val type: Type, val infoText: String, val mouse: MouseEvent) : Event(EMPTY) {
    /**
     * SHOW and HIDE let this single event type cover both opening and closing the tooltip.
     */
    enum class State {SHOW, HIDE}
    enum class Type {
        UNKNOWN,
        NUMBER,
        UNREAD,
        TRACK,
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

    companion object {
        /**
         * Created once in the companion, so handlers registered for EMPTY receive every instance
         * of this event.
         */
        val EMPTY = EventType<TicketsTooltipEvent>(Event.ANY, "CANVAS_TOOLTIP_TICKETS_LIST")
    }
}
