/*
 * A JavaFX event that asks for a treatment tooltip to be shown or hidden. It names the treatment,
 * which of four parts of it the tooltip concerns, and the mouse event that triggered it.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.events

import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TreatmentTooltipEvent(
    val state: State,
    val type: Type,
    val treatmentId: String,
    val mouse: MouseEvent
) : Event(EMPTY) {

    enum class State {
        SHOW,
        HIDE
    }

    enum class Type {
        TOP_TITLE,
        CREATION,
        DURATION,
        SECOND_AVATAR
    }

    companion object {
        val EMPTY: EventType<TreatmentTooltipEvent> = EventType(Event.ANY, "CANVAS_TOOLTIP_HOME")
    }
}
