/*
 * Module-internal JavaFX event pairing a message id with a TreatmentQuality value, under its own
 * event type.
 */
package com.fenteno.desktop.chat.events

import com.fenteno.desktop.core.data.enums.TreatmentQuality

import javafx.event.Event
import javafx.event.EventType

internal class QualityRateEvent(val messageID: String, val treatmentQuality: TreatmentQuality) : Event(EMPTY) {
  companion object {
    val EMPTY: EventType<QualityRateEvent> = EventType(ANY, "CHAT_QUALITY_RATED")
  }
}
