/*
 * A JavaFX event carrying a clicked treatment's type, its id and the source mouse event, shaped
 * like the ticket click event.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.events

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TreatmentType
import javafx.event.Event
import javafx.event.EventType
import javafx.scene.input.MouseEvent

class TreatmentClickEvent(
    val type: TreatmentType,
    val treatmentId: String,
    val event: MouseEvent
) : Event(EMPTY) {

    companion object {
        /**
         * Every instance is built with this one event type, passed to the Event constructor.
         */
        val EMPTY: EventType<TreatmentClickEvent> = EventType(Event.ANY, "HOME_TREATMENT_CLICK")
    }
}
