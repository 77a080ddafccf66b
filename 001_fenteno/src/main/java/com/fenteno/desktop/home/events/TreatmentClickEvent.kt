/*
 * Wraps a treatment click as a JavaFX event carrying the treatment's type, its id and the mouse
 * event that caused it.
 */
package com.fenteno.desktop.home.events

import com.fenteno.desktop.home.treatments.models.TreatmentType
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
         * Every instance is built with this type, so handlers register against it.
         */
        val EMPTY: EventType<TreatmentClickEvent> = EventType(ANY, "HOME_TREATMENT_CLICK")
    }
}
