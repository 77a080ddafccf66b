/*
 * A JavaFX event that asks to show or hide a treatment's tooltip, tagged with one of four Type
 * values and carrying the triggering mouse event.
 */
package com.fenteno.desktop.home.events

import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TreatmentTooltipEvent(
    val state: State,
    val type: Type,
    val treatmentId: String,
    val mouse: MouseEvent
)  : Event(EMPTY) {

    enum class State {
        SHOW, HIDE
    }

    enum class Type {
        TOP_TITLE, CREATION, DURATION, SECOND_AVATAR
    }

    companion object {
        /**
         * Parented to Event.ANY; every instance uses this one type.
         */
        val EMPTY: EventType<TreatmentTooltipEvent> = EventType(ANY, "CANVAS_TOOLTIP_HOME")
    }
}
