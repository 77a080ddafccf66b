/*
 * Carries a message ID and a TreatmentQuality value in a JavaFX event whose type is the companion
 * EMPTY.
 */
package com.fenteno.desktop.ui.custom.events

import com.fenteno.desktop.data.enums.TreatmentQuality
import javafx.event.Event
import javafx.event.EventType

class QualityRateEvent(val messageID: String, val treatmentQuality: TreatmentQuality): Event(EMPTY) {

    companion object {
        val EMPTY = EventType<QualityRateEvent>(Event.ANY, "CHAT_QUALITY_RATED")
    }

}
