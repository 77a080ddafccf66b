/*
 * Relays a quality rating event to the callback as the rated message's id paired with the chosen
 * TreatmentQuality.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.events.QualityRateEvent
import com.fenteno.desktop.core.data.enums.TreatmentQuality

import javafx.event.EventHandler

internal class QualityRatedHandler(private val onClick: (String, TreatmentQuality) -> Unit): EventHandler<QualityRateEvent> {

    override fun handle(it: QualityRateEvent) {
        onClick(it.messageID, it.treatmentQuality)
    }

}
